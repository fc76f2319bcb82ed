package listeners

import android.view.View
import com.google.android.material.appbar.AppBarLayout
import landaZo.core.R
import landaZo.core.presentation.flow.profile.ProfileActivity

/** The profile screen's app bar: kind 1 shows the toolbar's title once the header has collapsed. */
internal class OffsetChangedListener(private val activity: ProfileActivity, private val kind: Int) :
    AppBarLayout.OnOffsetChangedListener {
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        if (kind == 1) {
            val collapsed = appBarLayout.totalScrollRange > 0 && -verticalOffset >= appBarLayout.totalScrollRange
            activity.findViewById<View>(R.id.landazo_core_toolbar_title).visibility =
                if (collapsed) View.VISIBLE else View.INVISIBLE
        }
    }
}
