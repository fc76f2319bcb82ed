package app.client.news.notifications.presentation.presenter

import app.client.news.notifications.presentation.view.NotificationItem
import com.quatador.mobile.analytics.Config
import com.yahoo.doubleplay.notifications.presentation.view.NotificationModel
import com.yahoo.doubleplay.stream.presentation.view.StreamPosition
import com.yahoo.doubleplay.tracking.Tracker

/** The notification list's presenter: its loader, and the analytics of a click on a notification. */
class NotificationsPresenter(@JvmField val notificationsLoader: NotificationsLoader) {
    private val tracker = Tracker()

    /** Logs a slot click of [notification] at [streamPosition], in the section [sec]. */
    fun trackNotificationClick(notification: NotificationItem, streamPosition: StreamPosition, sec: String) {
        tracker.track("stream_slot_click", Config.EventType.STANDARD, Config.EventTrigger.TAP, mapOf(
            "sec" to sec,
            "cpos" to streamPosition.index,
            "mpos" to streamPosition.section,
            "slk" to ((notification as? NotificationModel)?.summary ?: "")
        ))
    }
}
