/*
 * Inflates the profile screen's layout once and gathers its views into one object, with the
 * header's views grouped in a nested binding. The root is inflated first and the header is found
 * under it. The header's own children are then looked up inside the header rather than the whole
 * layout.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import landaZo.core.R
import landaZo.core.view.UserOnlineIndicatorView

/** The views of the profile screen's layout that the screen binds. */
class ActivityProfileBinding(
    val root: View,
    val coordinatorLayout: CoordinatorLayout,
    val appBar: AppBarLayout,
    val collapsingToolbar: CollapsingToolbarLayout,
    val toolbarIcon: ImageView,
    val profileHeader: ProfileHeaderBinding,
    val landazoCoreRecyclerPosts: RecyclerView,
) {
    /** The header: the user's presence, the follow button and the end-session link. */
    class ProfileHeaderBinding(
        val root: View,
        val onlineIndicator: UserOnlineIndicatorView,
        val actionButton: Button,
        val landazoCoreFollowingText: TextView,
    )

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityProfileBinding {
            // The layout is inflated without a parent, so the caller attaches the root itself, for
            // example with setContentView.
            val root = inflater.inflate(R.layout.landazo_core_activity_profile, null, false)
            // The header is found first so that its children are searched only within it. An id
            // that also appears elsewhere in the layout still resolves to the header's view.
            val header = root.findViewById<View>(R.id.profile_header)
            // Every lookup must find its view, because all of the constructor parameters are
            // non-null.
            return ActivityProfileBinding(
                root, root.findViewById(R.id.coordinator_layout), root.findViewById(R.id.app_bar),
                root.findViewById(R.id.collapsing_toolbar), root.findViewById(R.id.toolbar_icon),
                ProfileHeaderBinding(
                    header, header.findViewById(R.id.online_indicator), header.findViewById(R.id.action_button),
                    header.findViewById(R.id.landazo_core_following_text),
                ),
                root.findViewById(R.id.landazo_core_recycler_posts),
            )
        }
    }
}
