package landaZo.core.data.api.service

import kotlinx.coroutines.Deferred
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PATCH
import landaZo.core.data.remote.model.NotificationsRemote
import landaZo.core.data.remote.model.requests.MarkAsReadNotoficationRequest

/**
 * Retrofit service interface for managing user notifications.
 *
 * Groups endpoints for fetching and marking notifications as read.
 */
internal interface NotificationsService {
    /**
     * Retrieves the list of notifications.
     */
    @GET("notifications/")
    fun getNotifications(
        @Header("x-post-id")
        postId: String
    ): Deferred<NotificationsRemote>

    /**
     * Marks notifications as read.
     */
    @PATCH("notifications/read")
    fun markNotificationAsRead(
        @Header("x-post-id")
        postId: String,
        @Body
        request: MarkAsReadNotoficationRequest
    ): Deferred<Unit>

    /**
     * Marks all of the user's notifications as read.
     */
    @PATCH("notifications/read-all")
    fun markAllNotificationsAsRead(): Deferred<Unit>
}
