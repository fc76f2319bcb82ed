/*
 * Renders a SnackbarHost bound to the given host state and draws each snackbar that state shows.
 */
package com.quatador.mobile.ads.adFeedback.presentation

import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable

import com.quatador.mobile.ads.adFeedback.presentation.config.AdFeedbackToastConfig

internal class FeedbackSnackbarSlot(
    private val snackbarHostState: SnackbarHostState,
    private val toastConfig: AdFeedbackToastConfig
) {
    @Composable
    fun invoke() {
        // A new FeedbackToastSlot carrying the same toast config is built for each snackbar drawn.
        SnackbarHost(
            hostState = snackbarHostState,
            snackbar = { snackbarData -> FeedbackToastSlot(toastConfig).invoke(snackbarData) }
        )
    }
}
