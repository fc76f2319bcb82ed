package landaZo.core.domain.model

import landaZo.core.domain.appenum.ContentType

/**
 * One part of a comment: text, an image, an animation, a link preview or a user mention.
 */
data class Content(
    val id: String?,
    val type: ContentType,
    val text: String?,
    val imageId: String?,
    val originalWidth: Int?,
    val originalHeight: Int?,
    val originalUrl: String?,
    val title: String?,
    val description: String?,
    val url: String?,
    /** A mention's ranges in the comment's text: start and end. */
    val indexes: List<Pair<Int, Int>>? = null
) {
    /** The host of a link preview's address. */
    val domain: String? get() = url?.let { runCatching { java.net.URI(it).host }.getOrNull() }
}
