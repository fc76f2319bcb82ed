/*
 * Wraps a View callback in a named class that forwards each call unchanged.
 */
package com.quatador.mobile.ads.adFeedback

import android.view.View

internal class NegativeFeedbackHiddenForwarder(private val onNegativeFeedbackHidden: (View) -> Unit) :
    (View) -> Unit {
    override fun invoke(view: View) {
        onNegativeFeedbackHidden(view)
    }
}
