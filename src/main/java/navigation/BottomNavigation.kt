package navigation

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.android.material.navigation.NavigationBarView

/** The bottom navigation bar of [fragment]'s host, null when the host shows none. */
fun findBottomNavigation(fragment: Fragment): View? = fragment.activity?.window?.decorView?.let(::findBar)

private fun findBar(view: View): View? = when (view) {
    is NavigationBarView -> view
    is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findBar(view.getChildAt(it)) }
    else -> null
}
