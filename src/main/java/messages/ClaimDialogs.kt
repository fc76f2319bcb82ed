package messages

import ai.zalvilix.wire.ui.util.ToastUtils
import androidx.fragment.app.Fragment

/** Shows the social feed's messages. */
object ClaimDialogs {
    /** Shows the string [resId] over [fragment] for [duration] (a toast's length). */
    @JvmStatic
    fun show(fragment: Fragment, resId: Int, duration: Int) = ToastUtils.showMessageRes(resId, duration, fragment)
}
