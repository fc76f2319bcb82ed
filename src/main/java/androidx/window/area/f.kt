package androidx.window.area

import android.content.res.Resources
import android.util.TypedValue

/**
 * The shrunk static holder that the code calls as `androidx.window.area.f` (in no file).
 * `J` is the seek bar's theme lookup: the resource that the theme sets
 * for an attribute, or 0 when the theme does not set it (the caller then takes its own default).
 */
object f {
    @JvmStatic
    fun J(theme: Resources.Theme, attr: Int): Int {
        val value = TypedValue()
        return if (theme.resolveAttribute(attr, value, true)) value.resourceId else 0
    }
}
