package ai.zalvilix.wire.models

/**
 * A message of a thread, as the messages and blast responses carry it, with its reactions, its
 * text and writer, and whether the user has seen it.
 */
data class Message(
    val id: String = "",
    val reactions: List<Reaction>? = null,
    val text: String = "",
    val user: User? = null,
    val isSeen: Boolean = false,
)
