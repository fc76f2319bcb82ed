// Stand-in for expo-notifications' presentation interface (npm-only, see README): what the
// notifications service asks of the app to show a notification.
package expo.modules.notifications.service.interfaces

interface PresentationDelegate {
    fun presentNotification(notification: Notification)
}

/** A notification as the service receives it: its identifier, title and body text. */
class Notification(val identifier: String, val title: String?, val body: String?)
