package util

import android.content.res.Resources

/** Sizes of the screens' views. */
object UiUtils {
    /** [dp] in pixels of this device's display. */
    @JvmStatic
    fun dpToPx(dp: Int): Float = dp * Resources.getSystem().displayMetrics.density
}
