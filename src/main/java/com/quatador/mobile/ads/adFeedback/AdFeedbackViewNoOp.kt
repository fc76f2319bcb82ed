/*
 * Default do-nothing View callback, used when none is supplied.
 */
package com.quatador.mobile.ads.adFeedback

import android.view.View

internal object AdFeedbackViewNoOp :
    (View) -> Unit {
    override fun invoke(view: View) {}
}
