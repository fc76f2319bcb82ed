package landaZo.core.data.remote.datasource

import landaZo.core.data.api.service.NotificationsService
import landaZo.core.data.remote.mapper.map
import landaZo.core.data.remote.model.requests.MarkAsReadNotoficationRequest
import landaZo.core.data.remote.model.requests.ReadNotificationRequest
import landaZo.core.data.source.notifications.NotificationsDataSource

/**
 * Remote implementation of NotificationsDataSource that delegates each call to
 * NotificationsService and awaits the result inside the suspending function.
 */
internal class NotificationsRemoteDataSourceImpl(private val notificationsService: NotificationsService) :
  NotificationsDataSource {
  /**
   * The request argument is never sent; only spotKey reaches the service. Any exception from the
   * call or the mapping propagates to the caller.
   */
  override suspend fun readNotifications(
    spotKey: String,
    request: ReadNotificationRequest
  ) =
      // Each wire notification is converted by the map extension, so the result keeps the server's
      // order and size, and an empty server list stays empty.
      notificationsService
        .getNotifications(spotKey)
        .await()
        .notifications
        .map { it.map() }

  /**
   * Failures here are not caught and propagate to the caller, and
   * nothing is returned on success.
   */
  override suspend fun markAsRead(spotKey: String, request: MarkAsReadNotoficationRequest) {
    notificationsService
      .markNotificationAsRead(spotKey, request)
      .await()
  }

  override suspend fun markAllAsRead() {
    notificationsService.markAllNotificationsAsRead().await()
  }
}
