package com.quatador.mobile.ads.adFeedback.presentation

import android.view.View

/**
 * Accepts a View and discards it, for callers that must pass a (View) -> Unit.
 */
internal object AdFeedbackIgnoreView : (View) -> Unit {
    override fun invoke(view: View) {
        // Do nothing - just consume the View
    }
}
