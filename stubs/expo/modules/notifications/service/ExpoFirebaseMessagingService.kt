// Stand-in for expo-notifications' Firebase messaging service (npm-only, see README): each message
// that FCM hands it goes to its delegate, made on first use by [b] (LazyFactoryFunction kind 23),
// which hands it on to the app's notification receivers as the library's notification event.
package expo.modules.notifications.service

import android.content.Context
import android.content.Intent
import com.dratemex.mobile.client.android.unifiedplayer.ui.LazyFactoryFunction
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class ExpoFirebaseMessagingService : FirebaseMessagingService() {
    private val firebaseMessagingDelegate by lazy { LazyFactoryFunction(this, 23)() as FirebaseMessagingDelegate }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        firebaseMessagingDelegate.onMessageReceived(remoteMessage)
    }

    companion object {
        @JvmStatic
        fun b(service: ExpoFirebaseMessagingService): FirebaseMessagingDelegate = FirebaseMessagingDelegate(service)
    }
}

/**
 * Where the service's messages go: each one is a notification event for the app's receivers of
 * [NotificationsService.NOTIFICATION_EVENT_ACTION], named by the message's id (the push service's
 * google.message_id), with the title and body of its data, else of its notification.
 */
class FirebaseMessagingDelegate(val context: Context) {
    fun onMessageReceived(remoteMessage: RemoteMessage) {
        context.sendBroadcast(
            Intent(NotificationsService.NOTIFICATION_EVENT_ACTION).setPackage(context.packageName)
                .putExtra(NotificationsService.EXTRA_IDENTIFIER, remoteMessage.messageId)
                .putExtra(NotificationsService.EXTRA_TITLE, remoteMessage.data["title"] ?: remoteMessage.notification?.title)
                .putExtra(NotificationsService.EXTRA_BODY, remoteMessage.data["body"] ?: remoteMessage.notification?.body)
        )
    }
}
