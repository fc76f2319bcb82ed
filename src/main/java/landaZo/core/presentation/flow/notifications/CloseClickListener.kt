package landaZo.core.presentation.flow.notifications

import android.view.View

/** The close button leaves the screen. */
internal class CloseClickListener(private val activity: NotificationsActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.finish()
    }
}
