package views

import androidx.fragment.app.Fragment
import com.yahoo.mobile.client.android.yahoo.R
import android.view.View

/** The host activity's own view over the screens (its toolbar), or null outside such a host. */
fun findHostView(fragment: Fragment): View? = fragment.activity?.findViewById(R.id.wire_toolbar)
