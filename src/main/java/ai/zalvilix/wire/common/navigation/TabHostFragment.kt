/*
 * Hosts the app's tabs in one frame that it builds in code and whose id is
 * R.id.wire_tab_container. It puts the start screen into that frame once the view exists.
 */
package ai.zalvilix.wire.common.navigation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.yahoo.mobile.client.android.yahoo.R

/** Holds the app's tabs, opening on [startFragment]. */
class TabHostFragment(private val startFragment: Fragment? = null) : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(requireContext()).apply { id = R.id.wire_tab_container }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The frame is filled only when it is empty. After the fragment is recreated, the restored
        // child already sits there, so the start screen is not added a second time. commitNow adds
        // it before this method returns.
        if (startFragment != null && childFragmentManager.findFragmentById(R.id.wire_tab_container) == null) {
            childFragmentManager.beginTransaction().add(R.id.wire_tab_container, startFragment).commitNow()
        }
    }
}
