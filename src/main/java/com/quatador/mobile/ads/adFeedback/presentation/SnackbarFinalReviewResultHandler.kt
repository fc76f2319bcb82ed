/*
 * Suspends while the final-review toast is displayed. A Dismissed result restores the loading
 * state, an ActionPerformed result is ignored, and cancelling the coroutine skips the state
 * change.
 */
package com.quatador.mobile.ads.adFeedback.presentation

import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult

import com.quatador.mobile.ads.adFeedback.presentation.config.AdFeedbackToastConfig

internal class SnackbarFinalReviewResultHandler(
    private val snackbarHostState: SnackbarHostState,
    private val toastConfig: AdFeedbackToastConfig,
    private val viewModel: AdFeedbackViewModel
) {
    suspend fun invoke() {
        when (snackbarHostState.showSnackbar(toastConfig.finalReviewFeedbackToastVisuals)) {
            SnackbarResult.Dismissed -> viewModel.showLoadingState()
            else -> { /* no-op */ }
        }
    }
}
