package navbar

import android.view.View
import androidx.fragment.app.Fragment
import navigation.findBottomNavigation

/** The host's bottom navigation bar, null when the host shows none. */
fun Fragment.getBottomNavBar(): View? = findBottomNavigation(this)
