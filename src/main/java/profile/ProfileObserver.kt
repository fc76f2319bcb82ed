package profile

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import landaZo.core.R
import landaZo.core.presentation.flow.profile.ProfileActivity
import landaZo.core.view.UserOnlineIndicatorView

/**
 * The profile header's values by kind: 0 the picture's id (pictures are not fetched; it becomes
 * the avatar's description), 1 followers, 2 following, 3 comments and 4 likes counts, 5 presence,
 * 6 loading; 7 is the end-session link's tap, which signs the viewer out.
 */
internal class ProfileObserver(private val activity: ProfileActivity, private val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> activity.findViewById<View>(R.id.landazo_core_profile_avatar).contentDescription = value as String?
            1 -> text(R.id.landazo_core_profile_followers_count, value)
            2 -> text(R.id.landazo_core_profile_following_count, value)
            3 -> text(R.id.landazo_core_profile_posts_count, value)
            4 -> text(R.id.landazo_core_profile_likes_count, value)
            5 -> activity.findViewById<UserOnlineIndicatorView>(R.id.online_indicator).online = value == true
            6 -> activity.findViewById<View>(R.id.landazo_core_profile_progress).visibility =
                if (value == true) View.VISIBLE else View.GONE
            7 -> activity.provideViewModel().endSession()
        }
    }

    private fun text(id: Int, value: Any?) {
        activity.findViewById<TextView>(id).text = value as CharSequence?
    }
}
