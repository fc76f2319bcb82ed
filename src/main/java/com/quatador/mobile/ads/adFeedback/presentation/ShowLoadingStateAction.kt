/*
 * Zero-argument callback that returns the view model to its loading state.
 */
package com.quatador.mobile.ads.adFeedback.presentation

internal class ShowLoadingStateAction(
    private val viewModel: AdFeedbackViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.showLoadingState()
    }
}
