package ai.zalvilix.wire.models

/**
 * A message thread of the inbox: its name and members, pending until the user accepts it, and its
 * avatar (an emoji, or a picture, or a colour with initials), null where it has none.
 */
data class Thread(
    val id: String,
    val name: String? = null,
    val members: List<String> = emptyList(),
    val isPending: Boolean = false,
    val avatarEmoji: String? = null,
    val avatarUrl: String? = null,
    val avatarColor: String? = null,
    val avatarInitials: String? = null,
)
