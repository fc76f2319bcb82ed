/*
 * Each call simply puts the view model back into its loading state.
 */
package com.quatador.mobile.ads.adFeedback.presentation

internal class ShowLoadingStateFromSnackbar(
    private val viewModel: AdFeedbackViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.showLoadingState()
    }
}
