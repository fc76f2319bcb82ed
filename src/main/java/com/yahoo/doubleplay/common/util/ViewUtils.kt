package com.yahoo.doubleplay.common.util

import android.view.View

/** View helpers of the news SDK's screens. */
object ViewUtils {
    /** Shows the view, or takes it out of the layout. */
    @JvmStatic
    fun setVisible(view: View?, visible: Boolean) = view.setVisible(visible)

    /** Stops the view's running animations and shows it whole again. */
    @JvmStatic
    fun clearAnimation(view: View) {
        view.animate().cancel()
        view.clearAnimation()
        view.alpha = 1f
    }

    @JvmStatic
    fun setEnabled(view: View, enabled: Boolean) {
        view.isEnabled = enabled
    }
}

/** Shows the view, or hides it taking no room; nothing for no view. */
fun View?.setVisible(visible: Boolean) {
    this?.visibility = if (visible) View.VISIBLE else View.GONE
}
