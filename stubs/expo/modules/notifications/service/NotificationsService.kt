// Stand-in for expo-notifications' NotificationsService (npm-only, see README): the broadcast
// receiver that takes a notification event, reads the notification from the intent and hands it
// to the presentation delegate on a background thread.
package expo.modules.notifications.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import expo.modules.notifications.service.interfaces.Notification
import expo.modules.notifications.service.interfaces.PresentationDelegate
import kotlin.concurrent.thread

abstract class NotificationsService : BroadcastReceiver() {
    abstract fun getPresentationDelegate(context: Context): PresentationDelegate

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != NOTIFICATION_EVENT_ACTION) return
        val identifier = intent.getStringExtra(EXTRA_IDENTIFIER) ?: return
        val notification = Notification(identifier, intent.getStringExtra(EXTRA_TITLE), intent.getStringExtra(EXTRA_BODY))
        val pending = goAsync()
        thread(name = "NotificationsService") {
            try {
                getPresentationDelegate(context).presentNotification(notification)
            } finally {
                pending.finish()
            }
        }
    }

    companion object {
        const val NOTIFICATION_EVENT_ACTION = "expo.modules.notifications.NOTIFICATION_EVENT"
        const val EXTRA_IDENTIFIER = "identifier"
        const val EXTRA_TITLE = "title"
        const val EXTRA_BODY = "body"
    }
}
