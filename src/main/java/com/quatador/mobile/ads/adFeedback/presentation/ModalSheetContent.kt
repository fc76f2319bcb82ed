/*
 * Renders the feedback menu sheet from the current UI state. Option taps go to
 * FeedbackMenuSelectionHandler and the close button goes to MenuCloseAction. Both callbacks share
 * the coroutine scope, sheet state and view model given at construction, so a selection hides this
 * same sheet before it acts. A fresh pair of callback objects is built on each composition.
 */
package com.quatador.mobile.ads.adFeedback.presentation

import android.content.Context
import android.view.View

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp

import com.quatador.mobile.ads.adFeedback.R
import com.quatador.mobile.ads.adFeedback.presentation.composables.feedback_menu.AdFeedbackHeaderMenuSheet
import com.quatador.mobile.ads.adFeedback.presentation.config.AdFeedbackMenuConfig
import com.quatador.mobile.ads.adFeedback.presentation.stateHolders.AdFeedbackMenuHolder
import com.quatador.mobile.ads.adFeedback.presentation.stateHolders.AdFeedbackState

import kotlinx.coroutines.CoroutineScope

@OptIn(ExperimentalMaterial3Api::class)
internal class ModalSheetContent(
    private val menuConfig: AdFeedbackMenuConfig,
    private val uiState: State<AdFeedbackState>,
    private val coroutineScope: CoroutineScope,
    private val modalBottomSheetState: SheetState,
    private val viewModel: AdFeedbackViewModel,
    private val onNegativeFeedbackHide: (View) -> Unit,
    private val context: Context
) {
    @Composable
    fun invoke(modalSheet: ColumnScope) {
        // The UI state must hold an AdFeedbackMenuHolder when this runs, or the cast throws
        // ClassCastException. Reading uiState.value here also makes the sheet recompose whenever
        // the state changes.
        val adFeedbackMenu = (uiState.value as AdFeedbackMenuHolder).adFeedbackMenu
        // A close-button modifier from the menu config takes priority. Without one, the padding is
        // 0 at the start, sixteen_dp at the top and end, and eight_dp at the bottom, all read from
        // dimension resources.
        val headerMenuModifier = menuConfig.adFeedbackCloseButtonModifier ?: Modifier.padding(
            start = 0.dp,
            top = dimensionResource(R.dimen.sixteen_dp),
            end = dimensionResource(R.dimen.sixteen_dp),
            bottom = dimensionResource(R.dimen.eight_dp)
        )
        AdFeedbackHeaderMenuSheet(
            adFeedbackMenu = adFeedbackMenu,
            closeIconModifier = headerMenuModifier,
            onOptionSelected = FeedbackMenuSelectionHandler(
                coroutineScope = coroutineScope,
                modalBottomSheetState = modalBottomSheetState,
                viewModel = viewModel,
                onNegativeFeedbackHide = onNegativeFeedbackHide,
                context = context
            ),
            onDismiss = MenuCloseAction(
                coroutineScope = coroutineScope,
                viewModel = viewModel
            )
        )
    }
}
