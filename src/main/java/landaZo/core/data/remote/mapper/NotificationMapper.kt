package landaZo.core.data.remote.mapper

import landaZo.core.data.remote.model.NotificationRemote
import landaZo.core.domain.model.Notification

/** A notification as the SDK keeps it; the first user named is the one shown. Unread when fetched. */
internal fun NotificationRemote.map(): Notification {
    val user = users.orEmpty().firstOrNull()
    return Notification(
        id = "${eventName}_${message?.id ?: entityId}",
        type = eventName,
        entityId = entityId,
        url = originUrl,
        userName = user?.displayName.orEmpty(),
        postTitle = postTitle,
        userImageId = user?.avatar.orEmpty(),
        messageId = message?.id.orEmpty(),
        updatedAt = updatedAt,
        isRead = false
    )
}
