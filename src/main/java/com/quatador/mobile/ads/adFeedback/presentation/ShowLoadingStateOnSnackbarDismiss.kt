/*
 * Calls showLoadingState on the view model each time it is invoked.
 */
package com.quatador.mobile.ads.adFeedback.presentation

internal class ShowLoadingStateOnSnackbarDismiss(
    private val viewModel: AdFeedbackViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.showLoadingState()
    }
}
