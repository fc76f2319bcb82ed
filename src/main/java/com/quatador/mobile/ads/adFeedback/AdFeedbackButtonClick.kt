/*
 * Wraps a click callback in a named class implementing () -> Unit, forwarding each call.
 */
package com.quatador.mobile.ads.adFeedback

internal class AdFeedbackButtonClick(private val onFeedbackButtonClick: () -> Unit) :
    () -> Unit {
    override fun invoke() {
        onFeedbackButtonClick()
    }
}
