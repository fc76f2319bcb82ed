package ai.zalvilix.wire.ui.util

import android.widget.Toast
import androidx.fragment.app.Fragment

/** Shows short messages over a screen. */
object ToastUtils {
    private var shown: Toast? = null

    /** Shows [message] for [duration] (a Toast length) over [fragment]'s screen. */
    @JvmStatic
    fun showMessage(duration: Int, fragment: Fragment, message: String) {
        shown = Toast.makeText(fragment.requireContext(), message, duration).apply { show() }
    }

    /** Shows the error string [resId] over [fragment]'s screen. */
    @JvmStatic
    fun showErrorToast(fragment: Fragment, resId: Int) = showMessageRes(resId, Toast.LENGTH_LONG, fragment)

    /** Hides the message shown last, if it still shows. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun dismiss(fragment: Fragment) {
        shown?.cancel()
        shown = null
    }

    /** Shows the string [resId] for [duration] over [fragment]'s screen. */
    @JvmStatic
    fun showMessageRes(resId: Int, duration: Int, fragment: Fragment) = showMessage(duration, fragment, fragment.getString(resId))
}
