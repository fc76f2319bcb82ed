package landaZo.core.domain.model

/**
 * One notification of the current user: an event (type) on a message (messageId) of a
 * conversation (entityId), from the user it names.
 */
data class Notification(
    val id: String,
    val type: String,
    val entityId: String,
    val url: String,
    val userName: String,
    val postTitle: String,
    val userImageId: String,
    val messageId: String,
    val updatedAt: Long,
    val isRead: Boolean
)
