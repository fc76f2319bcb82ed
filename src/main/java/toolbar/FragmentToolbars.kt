package toolbar

import androidx.fragment.app.Fragment
import com.google.android.material.appbar.MaterialToolbar

/** The host activity's toolbar, or null outside such a host. */
fun Fragment.findToolbar(): MaterialToolbar? = findToolbar(this)
