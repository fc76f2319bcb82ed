/*
 * Wraps a SnackbarData as a no-argument function, so invoking it runs performAction on that
 * snackbar.
 */
package com.quatador.mobile.ads.adFeedback.presentation.composables.snackbar_toast

import androidx.compose.material3.SnackbarData

private class FeedbackSnackbarActionCallback(
    private val snackbarData: SnackbarData
) : () -> Unit {
    override fun invoke() {
        snackbarData.performAction()
    }
}
