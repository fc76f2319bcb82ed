/*
 * Displays the positive-feedback toast and suspends until it closes. A Dismissed result restores
 * the loading state, and an action press leaves the state unchanged.
 */
package com.quatador.mobile.ads.adFeedback.presentation

import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult

import com.quatador.mobile.ads.adFeedback.presentation.config.AdFeedbackToastConfig

internal class SnackbarPositiveResultHandler(
    private val snackbarHostState: SnackbarHostState,
    private val toastConfig: AdFeedbackToastConfig,
    private val viewModel: AdFeedbackViewModel
) {
    suspend fun invoke() {
        when (snackbarHostState.showSnackbar(toastConfig.positiveFeedbackToastVisuals)) {
            SnackbarResult.Dismissed -> viewModel.showLoadingState()
            else -> { /* no-op */ }
        }
    }
}
