package com.yahoo.doubleplay.common.util

import android.view.View

/** View helpers of the news SDK's screens. */
object ViewUtils {
    @JvmStatic
    fun setEnabled(view: View, enabled: Boolean) {
        view.isEnabled = enabled
    }
}
