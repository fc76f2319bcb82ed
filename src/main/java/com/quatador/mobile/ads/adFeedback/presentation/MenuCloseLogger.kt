/*
 * On menu close, returns the view model to its loading state first and then logs the menu close
 * event.
 */
package com.quatador.mobile.ads.adFeedback.presentation

import com.quatador.mobile.ads.adFeedback.utils.SMAdEvents

internal class MenuCloseLogger(
    private val viewModel: AdFeedbackViewModel
) {
    suspend fun invoke() {
        viewModel.showLoadingState()
        viewModel.logAdEvent(SMAdEvents.SPONSORED_MOMENTS_AD_FEEDBACK_MENU_CLOSE, null)
    }
}
