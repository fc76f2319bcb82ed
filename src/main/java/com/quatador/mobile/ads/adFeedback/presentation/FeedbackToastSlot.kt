/*
 * Draws a single snackbar as a FeedbackSnackbarToast from the snackbar data the host supplies.
 */
package com.quatador.mobile.ads.adFeedback.presentation

import androidx.compose.material3.SnackbarData
import androidx.compose.runtime.Composable

import com.quatador.mobile.ads.adFeedback.presentation.config.AdFeedbackToastConfig
import com.quatador.mobile.ads.adFeedback.presentation.composables.snackbar_toast.FeedbackSnackbarToast

internal class FeedbackToastSlot(
    private val toastConfig: AdFeedbackToastConfig
) {
    @Composable
    fun invoke(snackbarData: SnackbarData) {
        // Message, action and duration reach the toast through snackbarData.
        FeedbackSnackbarToast(
            snackbarData = snackbarData
        )
    }
}
