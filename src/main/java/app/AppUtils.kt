package app

import android.content.res.Resources
import androidx.fragment.app.Fragment
import nav.FragmentNavController
import nav.NavControllerProvider

/** Reaches the app's hosts from a screen. */
object AppUtils {
    /** The height of the device's screen in pixels. */
    @JvmStatic
    fun screenHeight(): Int = Resources.getSystem().displayMetrics.heightPixels

    /** The stack of screens of the activity that hosts [fragment]. */
    @JvmStatic
    fun getNavController(fragment: Fragment): FragmentNavController = NavControllerProvider.get(fragment)

    /** Shows [fragment] on top of [navigator]'s stack. */
    @JvmStatic
    fun push(navigator: FragmentNavController, fragment: Fragment) = navigator.push(fragment)

    /** Whether a screen's sheet skips its half-open state: it opens and closes whole. */
    @JvmStatic
    fun defaultSkip(): Boolean = true
}
