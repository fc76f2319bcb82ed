/*
 * Supplies a shared text callback that discards every string it receives.
 */
package com.quatador.mobile.ads.adFeedback.presentation.composables.dialog

internal object NegativeFeedbackDialogIgnoreText : (String) -> Unit {
    override fun invoke(input: String) {
    }
}
