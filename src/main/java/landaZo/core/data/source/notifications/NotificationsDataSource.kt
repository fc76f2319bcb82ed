/*
 * Reads the user's notifications and marks them read. NotificationsRepository passes its post id
 * as spotKey and catches exceptions only around markAllAsRead.
 */
package landaZo.core.data.source.notifications

import landaZo.core.data.remote.model.requests.MarkAsReadNotoficationRequest
import landaZo.core.data.remote.model.requests.ReadNotificationRequest
import landaZo.core.domain.model.Notification

internal interface NotificationsDataSource {
    suspend fun readNotifications(spotKey: String, request: ReadNotificationRequest): List<Notification>
    suspend fun markAsRead(spotKey: String, request: MarkAsReadNotoficationRequest)
    suspend fun markAllAsRead()
}
