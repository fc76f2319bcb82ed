/*
 * Renders the feedback option sheet from the view model's optionsMap rather than from a UI state.
 * Option taps go to OptionSelectedHandler and the close button goes to GiveFeedbackCloseAction.
 * Both callbacks share the scope, sheet state and view model passed in, and the close-button
 * padding rule is the same as in ModalSheetContent.
 */
package com.quatador.mobile.ads.adFeedback.presentation

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp

import com.quatador.mobile.ads.adFeedback.R
import com.quatador.mobile.ads.adFeedback.presentation.composables.feedback_menu.AdFeedbackHeaderMenuSheet
import com.quatador.mobile.ads.adFeedback.presentation.config.AdFeedbackMenuConfig

import kotlinx.coroutines.CoroutineScope

@OptIn(ExperimentalMaterial3Api::class)
internal class ModalSheetContentLegacy(
    private val viewModel: AdFeedbackViewModel,
    private val menuConfig: AdFeedbackMenuConfig,
    private val coroutineScope: CoroutineScope,
    private val modalBottomSheetState: SheetState
) {
    @Composable
    fun invoke(modalSheet: ColumnScope) {
        // optionsMap is read from the view model on each composition, so no state cast is needed
        // here.
        val optionsMap = viewModel.optionsMap
        val headerMenuModifier = menuConfig.adFeedbackCloseButtonModifier ?: Modifier.padding(
            start = 0.dp,
            top = dimensionResource(R.dimen.sixteen_dp),
            end = dimensionResource(R.dimen.sixteen_dp),
            bottom = dimensionResource(R.dimen.eight_dp)
        )
        // Selections made here go through OptionFeedbackHandler, which handles the give-feedback
        // reasons rather than the main menu choices.
        AdFeedbackHeaderMenuSheet(
            adFeedbackMenu = optionsMap,
            closeIconModifier = headerMenuModifier,
            onOptionSelected = OptionSelectedHandler(
                coroutineScope = coroutineScope,
                modalBottomSheetState = modalBottomSheetState,
                viewModel = viewModel
            ),
            onDismiss = GiveFeedbackCloseAction(
                coroutineScope = coroutineScope,
                viewModel = viewModel
            )
        )
    }
}
