package app.client.news.notifications.presentation.model

import com.yahoo.doubleplay.notifications.presentation.view.NotificationModel

/**
 * A row of the notification list: a notification, or the label of its section (0 today, 1 older),
 * which carries the section's first notification.
 */
class NotificationEntry(val notification: NotificationModel, val section: Int, val isLabel: Boolean)
