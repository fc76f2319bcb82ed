/*
 * Resets the view model to its loading state, then logs the give-feedback close event, in that
 * order.
 */
package com.quatador.mobile.ads.adFeedback.presentation

import com.quatador.mobile.ads.adFeedback.utils.SMAdEvents

internal class GiveFeedbackCloseLogger(
    private val viewModel: AdFeedbackViewModel
) {
    suspend fun invoke() {
        viewModel.showLoadingState()
        viewModel.logAdEvent(SMAdEvents.SPONSORED_MOMENTS_AD_FEEDBACK_GIVE_FEEDBACK_CLOSE, null)
    }
}
