/*
 * Invoking this callback only calls showLoadingState on the held view model.
 */
package com.quatador.mobile.ads.adFeedback.presentation

internal class ShowLoadingStateOnSheetDismiss(
    private val viewModel: AdFeedbackViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.showLoadingState()
    }
}
