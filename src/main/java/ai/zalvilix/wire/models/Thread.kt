package ai.zalvilix.wire.models

import enums.NotificationFilter

/**
 * A message thread of the inbox: its name (empty where it has none) and members, pending until the user accepts it, its
 * avatar (an emoji, or a picture, or a colour with initials), null where it has none, and which of
 * its messages notify the user, and how many of its messages the user has not seen.
 */
data class Thread(
    val id: String,
    val name: String = "",
    val members: List<User> = emptyList(),
    val isPending: Boolean = false,
    val avatarEmoji: String? = null,
    val avatarUrl: String? = null,
    val avatarColor: String? = null,
    val avatarInitials: String? = null,
    val notificationFilter: NotificationFilter = NotificationFilter.ALL,
    val unseenCount: Int = 0,
)
