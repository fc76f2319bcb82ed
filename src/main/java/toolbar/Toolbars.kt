package toolbar

import androidx.fragment.app.Fragment
import com.google.android.material.appbar.MaterialToolbar
import com.yahoo.mobile.client.android.yahoo.R

/** The host activity's toolbar, or null outside such a host. */
fun findToolbar(fragment: Fragment): MaterialToolbar? = fragment.activity?.findViewById(R.id.wire_toolbar)

/** The host's toolbar, null when the host shows none. */
fun Fragment.getToolbar(): MaterialToolbar? = findToolbar(this)
