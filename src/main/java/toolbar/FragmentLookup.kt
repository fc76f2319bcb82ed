package toolbar

import android.view.View
import androidx.fragment.app.Fragment

/** Looks up the host's top bar for a screen that draws its own. */
object FragmentLookup {
    fun findTopBar(fragment: Fragment): View? = findToolbar(fragment)
}
