package ai.zalvilix.wire.models

/** One reaction on a message: the emoji as its key, and how many gave it. */
data class Reaction(
    val key: String,
    val count: Int = 0,
)
