package landaZo.common.model

/**
 * This is an object that holds the information on the outside being to the edit comment.
 *
 * @param commentId - the comment id
 *
 */
data class EditCommentInfo(
    val commentId: String,
)
