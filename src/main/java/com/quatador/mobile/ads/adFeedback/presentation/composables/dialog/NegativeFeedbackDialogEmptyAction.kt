/*
 * Supplies a shared no-op callback that does nothing when invoked.
 */
package com.quatador.mobile.ads.adFeedback.presentation.composables.dialog

internal object NegativeFeedbackDialogEmptyAction : () -> Unit {
    override fun invoke() {
    }
}
