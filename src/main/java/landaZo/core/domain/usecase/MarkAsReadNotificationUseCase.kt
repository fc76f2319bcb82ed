/*
 * Marks notifications read by passing the post, entity and type straight to the repository.
 */
package landaZo.core.domain.usecase

import landaZo.core.data.repository.NotificationsRepository

internal class MarkAsReadNotificationUseCase(private val repository: NotificationsRepository) {
    class Params(val postId: String, val entityId: String, val type: String)

    suspend fun execute(params: Params) = repository.markAsRead(params.postId, params.entityId, params.type)
}
