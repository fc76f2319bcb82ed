/*
 * Marks a comment as viewed by passing the optional user id and the comment id straight to the
 * comment repository.
 */
package landaZo.core.domain.usecase

import landaZo.core.domain.repository.CommentRepository

internal class MarkedViewedCommentUseCase constructor(
    private val commentRepository: CommentRepository,
) {

    class MarkViewedRequest(
        val userId: String?,
        val commentId: String
    )

    suspend fun execute(request: MarkViewedRequest) {
        commentRepository.markCommentViewed(request.userId, request.commentId)
    }
}
