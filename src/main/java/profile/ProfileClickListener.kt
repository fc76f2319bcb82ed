package profile

import android.view.View
import landaZo.core.presentation.flow.profile.ProfileActivity

/** The profile screen's taps: 0 the follow button, 1 the toolbar's back icon. */
internal class ProfileClickListener(private val activity: ProfileActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> activity.provideViewModel().actionsHandler?.onFollowClicked()
            1 -> activity.finish()
        }
    }
}
