/*
 * Shows the negative-feedback toast and reacts to how it ends. A plain dismissal restores the
 * loading state, while pressing its action switches to the error state and logs the give-feedback
 * event.
 */
package com.quatador.mobile.ads.adFeedback.presentation

import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult

import com.quatador.mobile.ads.adFeedback.presentation.config.AdFeedbackToastConfig
import com.quatador.mobile.ads.adFeedback.utils.SMAdEvents

internal class SnackbarNegativeResultHandler(
    private val snackbarHostState: SnackbarHostState,
    private val toastConfig: AdFeedbackToastConfig,
    private val viewModel: AdFeedbackViewModel
) {
    suspend fun invoke() {
        when (snackbarHostState.showSnackbar(toastConfig.negativeFeedbackToastVisuals)) {
            SnackbarResult.Dismissed -> viewModel.showLoadingState()
            // The error state is set before the event is logged, the same order
            // ShowErrorAndLogGiveFeedback uses.
            SnackbarResult.ActionPerformed -> {
                viewModel.showErrorState()
                viewModel.logAdEvent(SMAdEvents.SPONSORED_MOMENTS_AD_FEEDBACK_GIVE_FEEDBACK, null)
            }
            else -> { /* no-op */ }
        }
    }
}
