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

    /** Whether the context's configuration is in dark mode. */
    @JvmStatic
    fun isDarkMode(context: Context): Boolean = isNightModeEnabled(context)

    /** Whether the device is a tablet: its smallest width is 600dp or more. */
    @JvmStatic
    fun isTablet(context: Context): Boolean = context.resources.configuration.smallestScreenWidthDp >= 600

    /** Gives a screen's toolbar the news screens' plain white bar. */
    @JvmStatic
    fun configureToolbar(toolbar: View) {
        toolbar.setBackgroundColor(Color.WHITE)
    }
}

/** Whether this context's configuration is in night (dark) mode. */
fun Context.isDarkMode(): Boolean = DeviceUtil.isDarkMode(this)
