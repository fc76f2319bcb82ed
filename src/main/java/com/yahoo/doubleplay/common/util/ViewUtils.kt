package com.yahoo.doubleplay.common.util

import android.view.View

/** View helpers of the news SDK's screens. */
object ViewUtils {
    @JvmStatic
    fun setEnabled(view: View, enabled: Boolean) {
        view.isEnabled = enabled
    }
}

/** Shows the view, or hides it taking no room; nothing for no view. */
fun View?.setVisible(visible: Boolean) {
    this?.visibility = if (visible) View.VISIBLE else View.GONE
}
