package utils

import android.app.Activity
import androidx.annotation.ColorInt
import androidx.core.view.WindowCompat

/** The status bar of a conversation SDK screen. */
object StatusBarUtils {
    @JvmStatic
    fun setStatusBarColor(activity: Activity, @ColorInt color: Int) {
        @Suppress("DEPRECATION")
        activity.window.statusBarColor = color
    }

    /** Dark icons on the status bar, for a light screen. */
    @JvmStatic
    fun setLightStatusBar(activity: Activity) {
        val window = activity.window
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = true
    }
}
