package landaZo.common.model

/**
 * This is an object that holds the information on the outside being to the create comment.
 *
 * @param articleTitle - the article title
 * @param articleImageUrl - the article image url
 *
 */
data class CreateCommentInfo(
    val articleTitle: String? = null,
    val articleImageUrl: String? = null,
)
