package com.doubleplay.core

import android.view.View

/** The story stream's view helpers. */
object ViewUtils {
    /** Shows [view], or takes it out of the layout. */
    @JvmStatic
    fun setVisible(view: View, visible: Boolean) {
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
