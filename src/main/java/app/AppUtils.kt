package app

import androidx.fragment.app.Fragment
import nav.FragmentNavController
import nav.NavControllerProvider

/** Reaches the app's hosts from a screen. */
object AppUtils {
    /** The stack of screens of the activity that hosts [fragment]. */
    @JvmStatic
    fun getNavController(fragment: Fragment): FragmentNavController = NavControllerProvider.get(fragment)
}
