package observers

import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import landaZo.core.R
import landaZo.core.domain.model.Post
import landaZo.core.presentation.flow.profile.ProfileActivity
import profile.ProfileAdapter
import profile.ProfileViewModel

/**
 * Registers the profile screen's observer of one kind of its view model's state and gives the view
 * model back for the next registration. Kinds: 0 error, 2 no comments and 9 private profile (the
 * notice on the page), 1 a page of comments (added to the list), 3 a page loading, 4 badge,
 * 5 the viewer's own profile (no follow button; the end-session link), 6 signed out and 23 close
 * (the screen ends), 7 toolbar title, 10 the profile (the header shows), 11 read only (follow
 * disabled), 12 follow button shown, 13 followed, 21 name, 22 a message. The other kinds' state is
 * posted by nothing, so their observers change nothing.
 */
internal object ObserveHelper {
    @JvmStatic
    fun <T> observe(activity: ProfileActivity, kind: Int, liveData: LiveData<T>): ProfileViewModel {
        activity.observe(liveData, Observer<T> { value -> show(activity, kind, value) })
        return activity.provideViewModel()
    }

    private fun show(activity: ProfileActivity, kind: Int, value: Any?) {
        val viewModel = activity.provideViewModel()
        val actionButton = activity.findViewById<Button>(R.id.action_button)
        when (kind) {
            0 -> notice(activity, value as String)
            // A private profile's notice stands whatever the comments' page says.
            2 -> if (viewModel.privateProfileLiveData.value == null) notice(activity, value as String)
            9 -> {
                notice(activity, value as String)
                activity.findViewById<View>(R.id.landazo_core_recycler_posts).visibility = View.GONE
            }
            1 -> @Suppress("UNCHECKED_CAST") (activity.findViewById<RecyclerView>(R.id.landazo_core_recycler_posts)
                .adapter as ProfileAdapter).add(value as List<Post>)
            3 -> activity.findViewById<View>(R.id.landazo_core_profile_progress).visibility =
                if (value == true) View.VISIBLE else View.GONE
            4 -> activity.findViewById<TextView>(R.id.landazo_core_profile_badge).apply {
                text = value as String?
                visibility = if (value == null) View.GONE else View.VISIBLE
            }
            5 -> if (value == true) {
                actionButton.visibility = View.GONE
                activity.findViewById<View>(R.id.landazo_core_following_text).visibility = View.VISIBLE
            }
            6, 23 -> activity.finish()
            7 -> activity.findViewById<TextView>(R.id.landazo_core_toolbar_title).text = value as String
            10 -> activity.findViewById<View>(R.id.profile_header).visibility = View.VISIBLE
            11 -> actionButton.isEnabled = value != true
            12 -> actionButton.visibility =
                if (value == true && viewModel.currentUserLiveData.value != true) View.VISIBLE else View.GONE
            13 -> actionButton.setText(if (value == true) R.string.landazo_core_following else R.string.landazo_core_follow)
            21 -> activity.findViewById<TextView>(R.id.landazo_core_profile_name).text = value as String
            22 -> Toast.makeText(activity, value as String, Toast.LENGTH_LONG).show()
        }
    }

    private fun notice(activity: ProfileActivity, text: String) {
        activity.findViewById<TextView>(R.id.landazo_core_profile_message).apply {
            this.text = text
            visibility = View.VISIBLE
        }
    }
}
