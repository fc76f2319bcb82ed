package chrome

import android.view.View
import androidx.fragment.app.Fragment
import navigation.findBottomNavigation

/** Looks up the host's views that a screen hides. */
object FragmentViews {
    /** The host's bottom bar, null when the host shows none. */
    fun findHostBar(fragment: Fragment): View? = findBottomNavigation(fragment)
}

/** The host's bottom bar, null when the host shows none. */
fun Fragment.hostBottomBar(): View? = FragmentViews.findHostBar(this)
