package ai.zalvilix.wire.models

/** A user of the social feed, as the comment, idea and user-list responses carry it. */
data class User(
    val id: String = "",
    val name: String? = null,
    val username: String? = null,
    /** The name of the device's contact that the API matched this user to, if any. */
    val contactName: String? = null,
)

/** A user as the user lists carry it. */
typealias FullUser = User
