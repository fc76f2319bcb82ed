/*
 * Supplies a shared zero-argument callback whose invoke does nothing.
 */
package com.quatador.mobile.ads.adFeedback.presentation

internal object AdFeedbackNoOpAction : () -> Unit {
    override fun invoke() {
        // No-op
    }
}
