/*
 * Bundles a view model, a dismiss callback and a hide callback into one object whose composable
 * invoke renders AdFeedbackComposable with exactly those three values.
 */
package com.quatador.mobile.ads.adFeedback.presentation

import android.view.View

import androidx.compose.runtime.Composable

internal class AdFeedbackComposableReplay(
    private val viewModel: AdFeedbackViewModel,
    private val onDismiss: () -> Unit,
    private val onNegativeFeedbackHide: (View) -> Unit
) {
    @Composable
    fun invoke() {
        AdFeedbackComposable(
            adFeedbackViewModel = viewModel,
            onDismiss = onDismiss,
            onNegativeFeedbackHide = onNegativeFeedbackHide
        )
    }
}
