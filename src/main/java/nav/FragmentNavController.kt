package nav

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import sheet.BottomSheetHost

/**
 * The host activity's stack of screens: each pushed screen replaces the one shown in [containerId]
 * and Back brings the previous one again; sheets show over the stack in a [BottomSheetHost].
 */
class FragmentNavController(
    private val fragmentManager: FragmentManager,
    private val containerId: Int,
    private val onScreenChanged: () -> Unit = {},
) {
    /** Shows [fragment] on top of the stack. */
    fun push(fragment: Fragment) {
        onScreenChanged()
        fragmentManager.beginTransaction()
            .replace(containerId, fragment)
            .addToBackStack(fragment.javaClass.name)
            .commit()
    }

    /** Shows the sign-in screen of [route] on top of the stack, after dropping every screen when [clearStack] is set. */
    fun navigate(route: ai.zalvilix.wire.profile.yahooonboarding.YahooLoginRoute, clearStack: Boolean) {
        if (clearStack) clearStack()
        push(route.screen())
    }

    /** Leaves the screen on top of the stack for the one under it. */
    fun popBackStack() {
        fragmentManager.popBackStack()
    }

    /** Drops every screen of the stack. */
    fun clearStack() {
        if (fragmentManager.backStackEntryCount > 0) {
            fragmentManager.popBackStack(fragmentManager.getBackStackEntryAt(0).id, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    }

    /** Shows [fragment] in a bottom sheet over the stack, opened expanded when [expanded] is set. */
    fun showSheet(fragment: Fragment, expanded: Boolean = false) {
        BottomSheetHost.newInstance(fragment, expanded).show(fragmentManager, fragment.javaClass.name)
    }
}
