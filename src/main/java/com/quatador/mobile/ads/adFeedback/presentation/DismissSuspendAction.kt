/*
 * Lets a plain dismiss callback be called from suspending code.
 */
package com.quatador.mobile.ads.adFeedback.presentation

internal class DismissSuspendAction(
    private val onDismiss: () -> Unit
) {
    suspend fun invoke() {
        onDismiss.invoke()
    }
}
