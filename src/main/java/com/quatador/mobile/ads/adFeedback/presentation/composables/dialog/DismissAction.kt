/*
 * Wraps an onDismiss callback in a class instance, which NegativeFeedbackContent stores and reuses
 * for the dismiss button.
 */
package com.quatador.mobile.ads.adFeedback.presentation.composables.dialog

internal class DismissAction(
    private val onDismiss: () -> Unit
) : () -> Unit {
    override fun invoke() = onDismiss()
}
