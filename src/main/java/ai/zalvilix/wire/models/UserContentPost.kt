package ai.zalvilix.wire.models

/** A post that a user made (a link or an image), as the post-create response carries it. */
class UserContentPost(
    val title: String? = null,
    val body: String? = null,
    val place: PlaceResult? = null,
    val imageS3Urls: List<String> = emptyList(),
)
