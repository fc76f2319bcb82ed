/*
 * Wraps viewModel.showLoadingState as a callback value with no arguments or result.
 */
package com.quatador.mobile.ads.adFeedback.presentation

internal class ShowLoadingStateOnDismiss(
    private val viewModel: AdFeedbackViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.showLoadingState()
    }
}
