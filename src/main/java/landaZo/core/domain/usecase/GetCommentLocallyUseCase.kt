package landaZo.core.domain.usecase

import landaZo.core.domain.repository.CommentRepository

/**
 * Gives a comment of the conversation as the device keeps it (see executeFlow), under the id that
 * the comment id provider gives for the one asked.
 */
internal class GetCommentLocallyUseCase(
    val commentRepository: CommentRepository,
    val commentIdProvider: CommentIdProvider,
)

/** The comment asked for, and the comment it replies to, if any. */
internal class GetCommentLocallyParams(val commentId: String, val parentId: String?)

/** Gives the id under which a comment is kept for the id that a screen holds. */
internal fun interface CommentIdProvider {
    fun provide(commentId: String): String
}
