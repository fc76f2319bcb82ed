/*
 * Reads a post's notifications straight from the repository, with no filtering or sorting.
 */
package landaZo.core.domain.usecase.notifications

import landaZo.core.data.repository.NotificationsRepository
import landaZo.core.domain.model.Notification

internal class ReadNotificationsUseCase(private val repository: NotificationsRepository) {
    suspend fun execute(postId: String): List<Notification> = repository.readNotifications(postId)
}
