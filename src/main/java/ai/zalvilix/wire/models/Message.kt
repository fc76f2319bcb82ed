package ai.zalvilix.wire.models

/** A message of a thread, as the messages and blast responses carry it, with its reactions. */
data class Message(
    val id: String = "",
    val reactions: List<Reaction>? = null,
)
