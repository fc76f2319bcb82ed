/*
 * Renders the view model's current state as the ad feedback UI. A `when` on the state's class
 * picks one branch: one of two bottom sheets, the free-text dialog, one snackbar handler, or the
 * dismiss action. The sheet state, coroutine scope and snackbar host are remembered once here and
 * shared by the sheet contents and result handlers. Each state change recomposes this function and
 * swaps the branch.
 */
package com.quatador.mobile.ads.adFeedback.presentation

import android.view.View
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.quatador.mobile.ads.adFeedback.presentation.composables.dialog.NegativeFeedbackDialog
import com.quatador.mobile.ads.adFeedback.presentation.stateHolders.AdFeedbackCallbackState
import com.quatador.mobile.ads.adFeedback.presentation.stateHolders.AdFeedbackMenuHolder
import com.quatador.mobile.ads.adFeedback.presentation.stateHolders.FeedbackContentState
import com.quatador.mobile.ads.adFeedback.presentation.stateHolders.FeedbackErrorState
import com.quatador.mobile.ads.adFeedback.presentation.stateHolders.FeedbackLoadingState
import com.quatador.mobile.ads.adFeedback.presentation.stateHolders.FeedbackOptionEvent
import com.quatador.mobile.ads.adFeedback.presentation.stateHolders.HideAdEvent
import com.quatador.mobile.ads.adFeedback.presentation.stateHolders.PositiveFeedbackEvent
import com.quatador.mobile.ads.adFeedback.presentation.stateHolders.SomethingElseEvent

/**
 * The ad feedback screen of one ad (`AdFeedbackComposableContent`
 * and `AdFeedbackComposableReplay` call it, the sheet contents, toast handlers, dialog and dismiss
 * actions beside it are its pieces; `AdFeedbackComposableKt.kt` holds another version). It shows
 * what the view model's state asks for: the feedback menu or the give-feedback options in a
 * bottom sheet, the toast that answers a choice, the free-text dialog; the loading state ends
 * the flow with [onDismiss].
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AdFeedbackComposable(
    adFeedbackViewModel: AdFeedbackViewModel,
    onDismiss: () -> Unit = AdFeedbackNoOpAction,
    onNegativeFeedbackHide: (View) -> Unit = AdFeedbackIgnoreView
) {
    // One sheet state is shared by both sheets, so the menu-holder and content branches drive the
    // same object across recompositions.
    val modalBottomSheetState = rememberModalBottomSheetState()
    // Handed to both sheet contents; coroutines launched in it are cancelled when this composable
    // leaves the composition.
    val coroutineScope = rememberCoroutineScope()
    // Remembered so one host outlives recompositions; the Scaffold's snackbar slot displays it and
    // every result handler receives it.
    val snackbarHostState = remember { SnackbarHostState() }
    val context = LocalContext.current
    // Both configs are read again from the view model on each recomposition rather than
    // remembered, so a replaced config shows on the next one.
    val menuConfig = adFeedbackViewModel.adFeedbackConfig.adFeedbackMenuConfig
    val toastConfig = adFeedbackViewModel.adFeedbackConfig.adFeedbackToastConfig
    // Collection runs only while the lifecycle is at least STARTED, so states published in the
    // background arrive when the screen is visible again.
    val uiState = adFeedbackViewModel.uiState.collectAsStateWithLifecycle()
    // The transparent container leaves the host content visible around the sheet, dialog or
    // snackbar; the content padding is ignored.
    Scaffold(
        snackbarHost = { FeedbackSnackbarSlot(snackbarHostState, toastConfig).invoke() },
        containerColor = Color.Transparent
    ) { _ ->
        when (val state = uiState.value) {
            is AdFeedbackMenuHolder -> ModalBottomSheet(
                onDismissRequest = ShowLoadingStateOnSheetDismiss(adFeedbackViewModel),
                modifier = menuConfig.adFeedbackMenuSheetModifier,
                sheetState = modalBottomSheetState,
                shape = menuConfig.adFeedbackMenuSheetShape
            ) {
                // Receives the State itself rather than its value, so it reads the latest state on
                // its own; invoke(this) runs it in the sheet's ColumnScope.
                ModalSheetContent(
                    menuConfig, uiState, coroutineScope, modalBottomSheetState, adFeedbackViewModel,
                    onNegativeFeedbackHide, context
                ).invoke(this)
            }
            is FeedbackContentState -> ModalBottomSheet(
                onDismissRequest = ShowLoadingStateOnDismiss(adFeedbackViewModel),
                modifier = menuConfig.adFeedbackMenuSheetModifier,
                sheetState = modalBottomSheetState,
                shape = menuConfig.adFeedbackMenuSheetShape
            ) {
                // The give-feedback options use the legacy sheet content, which takes neither the
                // hide callback nor the context.
                ModalSheetContentLegacy(adFeedbackViewModel, menuConfig, coroutineScope, modalBottomSheetState)
                    .invoke(this)
            }
            is SomethingElseEvent -> NegativeFeedbackDialog(
                ShowLoadingStateAction(adFeedbackViewModel),
                OtherOptionInputHandler(adFeedbackViewModel)
            )
            is PositiveFeedbackEvent -> LaunchedEffect(state) {
                // The effect is keyed on the state object. Each new event instance restarts it and
                // shows the snackbar once, while recompositions with the same instance leave it
                // running.
                SnackbarPositiveResultHandler(snackbarHostState, toastConfig, adFeedbackViewModel).invoke()
            }
            is AdFeedbackCallbackState -> LaunchedEffect(state) {
                // Same keying: one negative-result snackbar per AdFeedbackCallbackState instance.
                SnackbarNegativeResultHandler(snackbarHostState, toastConfig, adFeedbackViewModel).invoke()
            }
            is FeedbackOptionEvent -> LaunchedEffect(state) {
                // One final-review snackbar per FeedbackOptionEvent instance.
                SnackbarFinalReviewResultHandler(snackbarHostState, toastConfig, adFeedbackViewModel).invoke()
            }
            is HideAdEvent -> LaunchedEffect(state) {
                // One ad-dismissed snackbar per HideAdEvent instance.
                SnackbarAdDismissedResultHandler(snackbarHostState, toastConfig, adFeedbackViewModel).invoke()
            }
            is FeedbackErrorState -> LaunchedEffect(state) {
                // One error snackbar per FeedbackErrorState instance.
                SnackbarErrorResultHandler(snackbarHostState, toastConfig, adFeedbackViewModel).invoke()
            }
            is FeedbackLoadingState -> LaunchedEffect(state) { DismissSuspendAction(onDismiss).invoke() }
        }
    }
}
