package ai.zalvilix.wire.models

/** A user of the social feed, as the comment, idea and user-list responses carry it. */
data class User(
    val id: String = "",
    val name: String? = null,
    val username: String? = null,
)
