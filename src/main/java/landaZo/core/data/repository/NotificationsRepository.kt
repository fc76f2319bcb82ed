package landaZo.core.data.repository

import landaZo.core.data.remote.model.requests.MarkAsReadNotoficationRequest
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.data.remote.model.requests.ReadNotificationRequest
import landaZo.core.data.source.notifications.NotificationsDataSource
import landaZo.core.domain.model.Notification

/**
 * The current user's notifications for a post: read the first page, mark one read.
 */
internal class NotificationsRepository(
    private val dataSource: NotificationsDataSource
) {
    suspend fun readNotifications(postId: String): List<Notification> =
        dataSource.readNotifications(postId, ReadNotificationRequest(0, PAGE_SIZE))

    suspend fun markAsRead(postId: String, entityId: String, type: String) =
        dataSource.markAsRead(postId, MarkAsReadNotoficationRequest(type, entityId))

    /** Marks all of the user's notifications read; a failed call comes back as an error. */
    suspend fun markAllAsRead(): LandaZoResponse<Unit> =
        try {
            LandaZoResponse.Success(dataSource.markAllAsRead())
        } catch (e: Exception) {
            LandaZoResponse.Error(e)
        }

    private companion object {
        const val PAGE_SIZE = 20
    }
}
