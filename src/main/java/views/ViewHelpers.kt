package views

import android.view.View
import androidx.fragment.app.Fragment
import com.yahoo.mobile.client.android.yahoo.R

/** Finds the host activity's views from a screen. */
object ViewHelpers {
    /** The host's view of toolbar actions, or null where the host has none. */
    @JvmStatic
    fun findToolbarActions(fragment: Fragment): View? = fragment.activity?.findViewById(R.id.wire_toolbar_actions)
}
