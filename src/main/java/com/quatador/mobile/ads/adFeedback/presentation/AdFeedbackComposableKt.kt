/*
 * Shows the ad feedback menu in a modal bottom sheet inside a Scaffold whose snackbar host draws
 * styled toasts. The view model's uiState picks the sheet body: the option menu for
 * FeedbackContentState, a loading indicator for FeedbackLoadingState, and nothing for
 * FeedbackErrorState. A user dismissal and a completed selection both hide the sheet in a
 * coroutine and call onDismiss only once it is no longer visible. A selection also starts the
 * success toast.
 */
package com.quatador.mobile.ads.adFeedback.presentation

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SheetState
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.x
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.quatador.mobile.ads.adFeedback.presentation.composables.AdFeedbackComposables
import com.quatador.mobile.ads.adFeedback.presentation.stateHolders.FeedbackContentState
import com.quatador.mobile.ads.adFeedback.presentation.stateHolders.FeedbackErrorState
import com.quatador.mobile.ads.adFeedback.presentation.stateHolders.FeedbackLoadingState

import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AdFeedbackComposable(
    adFeedbackViewModel: AdFeedbackViewModel,
    onDismiss: () -> Unit = {},
    onFeedbackSelected: (FeedbackItemUICompleted) -> Unit = {},
) {
    // Passed to the menu composable and used by both hide paths below, so all of them animate the
    // same sheet.
    val bottomSheetState: SheetState = rememberModalBottomSheetState()
    // Coroutines launched from this scope are cancelled when the composable leaves the
    // composition.
    val scope = rememberCoroutineScope()
    val snackbarHostState = remember { SnackbarHostState() }

    val context = LocalContext.current
    // Captured on the first composition and reused on every recomposition rather than read again.
    val adFeedbackUICONFIG = remember { adFeedbackViewModel.adFeedbackConfig }
    val menuConfig = remember { adFeedbackViewModel.adFeedbackConfig.menuConfig }
    val toastConfig = remember { adFeedbackViewModel.adFeedbackConfig.toastConfig }

    // With indication = null below, this source lets the Scaffold take taps without drawing a
    // ripple.
    val interactionSource = remember { MutableInteractionSource() }
    // Collects only while the lifecycle is at least STARTED, so a state set while the screen is
    // stopped appears on resume.
    val uiState by adFeedbackViewModel.uiState.collectAsStateWithLifecycle()
    // A tap on the Scaffold area outside the sheet switches the view model to
    // FeedbackLoadingState.
    Scaffold(
        modifier = Modifier.clickable(
            interactionSource = interactionSource,
            indication = null
        ) { adFeedbackViewModel.showLoadingState() },
        snackbarHost = {
            SnackbarHost(hostState = snackbarHostState) { snackbarData ->
                AdFeedbackComposables.AdFeedbackSnackbar(snackbarData, toastConfig)
            }
        },
        containerColor = x.f,
    ) { paddingValues ->
        ModalBottomSheet(
            onDismissRequest = {
                scope.launch {
                    bottomSheetState.hide()
                }.invokeOnCompletion {
                    // invokeOnCompletion also runs if the hide coroutine is cancelled, so this
                    // check keeps onDismiss from firing while the sheet is still shown.
                    if (!bottomSheetState.isVisible) onDismiss()
                }
            },
            modifier = Modifier.padding(paddingValues),
            sheetState = bottomSheetState,
            dragHandle = { AdFeedbackComposables.AdFeedbackHiddenComposable() },
        ) {
            Box(
                modifier = Modifier.fillMaxWidth()
            ) {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    // FeedbackErrorState draws nothing, so the sheet stays open but empty.
                    when (uiState) {

                        is FeedbackContentState ->
                            AdFeedbackComposables.AdFeedbackContentBottomSheetComposable(
                                menuConfig,
                                bottomSheetState,
                                scope,
                                adFeedbackViewModel.adFeedbackConfig
                            ) { existingItem: AdFeedbackItemUI? ->
                                if (existingItem != null) {
                                    // Composed only once the menu composable hands over a non-null
                                    // item. Its callback receives the option the user then picks,
                                    // or null.
                                    AdFeedbackComposables.FeedbackUIViewState(
                                        adFeedbackViewModel,
                                        existingItem
                                    ) { selectedItem ->
                                        if (selectedItem != null) {
                                            // This uses the same hide-then-dismiss sequence as
                                            // onDismissRequest, and runs only for a non-null
                                            // selection.
                                            scope.launch {
                                                bottomSheetState.hide()
                                            }.invokeOnCompletion {
                                                if (!bottomSheetState.isVisible) onDismiss()
                                            }
                                            // The toast starts right after the hide coroutine is
                                            // launched, not after it finishes. It uses the
                                            // Scaffold's snackbarHostState and the same scope.
                                            AdFeedbackComposables.AdFeedbackSuccessToast(
                                                context,
                                                toastConfig,
                                                snackbarHostState,
                                                scope
                                            )
                                        }
                                    }
                                    // Runs during composition for every non-null item the menu
                                    // supplies, separately from any selection, and always pairs
                                    // the item with the SOMETHING_ELSE action.
                                    onFeedbackSelected(
                                        FeedbackItemUICompleted(
                                            existingItem,
                                            FeedbackAction.SOMETHING_ELSE.action
                                        )
                                    )
                                }
                            }

                        is FeedbackErrorState -> {

                        }

                        is FeedbackLoadingState ->
                            LoadingComposable()
                    }
                }
            }
        }
    }
}
