package navigation

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

/** The feed's navigation that its sheets are given, on the screens of [activity]. */
class Navigator(private val activity: FragmentActivity? = null) {

    /** Leaves the screen on top: the sheet shown last, else the host's own screen. */
    fun navigateBack() {
        val host = activity ?: return
        val sheet = host.supportFragmentManager.fragments.lastOrNull { it is DialogFragment && it.isAdded }
        if (sheet != null) (sheet as DialogFragment).dismiss() else host.onBackPressedDispatcher.onBackPressed()
    }
}
