package ai.zalvilix.wire.ui.util

import android.widget.Toast
import androidx.fragment.app.Fragment

/** Shows short messages over a screen. */
object ToastUtils {
    /** Shows [message] for [duration] (a Toast length) over [fragment]'s screen. */
    @JvmStatic
    fun showMessage(duration: Int, fragment: Fragment, message: String) {
        Toast.makeText(fragment.requireContext(), message, duration).show()
    }

    /** Shows the string [resId] for [duration] over [fragment]'s screen. */
    @JvmStatic
    fun showMessageRes(resId: Int, duration: Int, fragment: Fragment) = showMessage(duration, fragment, fragment.getString(resId))
}
