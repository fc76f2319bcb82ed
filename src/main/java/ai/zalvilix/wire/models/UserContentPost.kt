package ai.zalvilix.wire.models

/**
 * A post that a user made (a link or an image), as the post-create response carries it, with its
 * likes and whether the user likes it.
 */
data class UserContentPost(
    val id: String = "",
    val ownerId: String? = null,
    val likes: Int = 0,
    val liked: Boolean = false,
    val title: String? = null,
    val body: String? = null,
    val place: PlaceResult? = null,
    val imageS3Urls: List<String> = emptyList(),
)
