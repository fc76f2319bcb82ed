/*
 * Handles one choice from the give-feedback reason list. It hides the sheet, then either logs and
 * records a reason, moves to the something-else state, or falls back to the loading state.
 */
package com.quatador.mobile.ads.adFeedback.presentation

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState

import com.quatador.mobile.ads.adFeedback.utils.FeedbackType
import com.quatador.mobile.ads.adFeedback.utils.SMAdEvents

import com.quatador.mobile.ads.adFeedback.presentation.stateHolders.FeedbackOptionEvent
import com.quatador.mobile.ads.adFeedback.presentation.stateHolders.SomethingElseEvent

@OptIn(ExperimentalMaterial3Api::class)
internal class OptionFeedbackHandler(
    private val modalBottomSheetState: SheetState,
    private val feedbackType: FeedbackType,
    private val viewModel: AdFeedbackViewModel,
    private val index: Int,
    private val invokeDefault: Boolean
) {
    suspend fun invoke() {
        modalBottomSheetState.hide()
        when(feedbackType) {
            // The five listed reasons share one path: the event is logged with the option index,
            // and FeedbackOptionEvent is set only when invokeDefault is true.
            FeedbackType.TOO_MANY_ADS, FeedbackType.OFFENSIVE,
            FeedbackType.BROKEN_AD, FeedbackType.MISLEADING,
            FeedbackType.SCAM -> {
                viewModel.logAdEvent(SMAdEvents.SPONSORED_MOMENTS_AD_FEEDBACK_GIVE_FEEDBACK_OPTION, index)
                if (invokeDefault) {
                    viewModel.state.value = FeedbackOptionEvent()
                }
            }
            // SOMETHING_ELSE sets SomethingElseEvent without logging, whatever the value of
            // invokeDefault.
            FeedbackType.SOMETHING_ELSE -> viewModel.state.value = SomethingElseEvent()
            else -> viewModel.showLoadingState()
        }
    }
}
