/*
 * Sets the view model's error state, then logs the give-feedback event, matching the negative
 * snackbar's action path.
 */
package com.quatador.mobile.ads.adFeedback.presentation

import com.quatador.mobile.ads.adFeedback.utils.SMAdEvents

internal class ShowErrorAndLogGiveFeedback(
    private val viewModel: AdFeedbackViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.showErrorState()
        viewModel.logAdEvent(SMAdEvents.SPONSORED_MOMENTS_AD_FEEDBACK_GIVE_FEEDBACK, null)
    }
}
