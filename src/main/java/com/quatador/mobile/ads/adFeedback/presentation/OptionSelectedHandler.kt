/*
 * Adapts the four-argument selection callback of the legacy option sheet into a coroutine that
 * runs OptionFeedbackHandler. Each call builds a fresh handler from the captured sheet state and
 * view model, plus the per-call type, default flag, and idx passed on as index.
 */
package com.quatador.mobile.ads.adFeedback.presentation

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.quatador.mobile.ads.adFeedback.utils.FeedbackType

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
internal class OptionSelectedHandler(
    private val coroutineScope: CoroutineScope,
    private val modalBottomSheetState: SheetState,
    private val viewModel: AdFeedbackViewModel
) : (FeedbackType, Boolean, Int, (@Composable (Modifier, () -> Unit) -> Unit)?) -> Unit {
    override fun invoke(
        feedbackType: FeedbackType,
        invokeDefault: Boolean,
        idx: Int,
        customToast: (@Composable (Modifier, () -> Unit) -> Unit)?,
    ) {
        // Launched because OptionFeedbackHandler suspends while hiding the sheet.
        coroutineScope.launch {
            OptionFeedbackHandler(
                modalBottomSheetState = modalBottomSheetState,
                feedbackType = feedbackType,
                viewModel = viewModel,
                index = idx,
                invokeDefault = invokeDefault
            ).invoke()
        }
    }
}
