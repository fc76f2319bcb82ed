package com.yahoo.doubleplay.common.util

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.view.View

/** What the news SDK's screens ask about the device they run on. */
object DeviceUtil {

    /** Whether the context's configuration is in night (dark) mode. */
    @JvmStatic
    fun isNightModeEnabled(context: Context): Boolean =
        context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

    /** Gives a screen's toolbar the news screens' plain white bar. */
    @JvmStatic
    fun configureToolbar(toolbar: View) {
        toolbar.setBackgroundColor(Color.WHITE)
    }
}
