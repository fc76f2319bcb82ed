package views

import android.view.View
import androidx.fragment.app.Fragment

/** The host activity's own view over the screens (its toolbar), or null outside such a host. */
fun Fragment.findRootView(): View? = findHostView(this)
