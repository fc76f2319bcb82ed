/*
 * Deletes a comment by sending its id as the message id of an ActionCommentRequest, under the post
 * id.
 */
package landaZo.core.domain.usecase

import base.UseCase as o
import landaZo.core.data.remote.model.requests.ActionCommentRequest
import landaZo.core.domain.repository.CommentRepository

/** Deletes one comment of a post. */
internal class DeleteCommentUseCase(
    private val commentRepository: CommentRepository
) : o() {
    /**
     * BaseConversationViewModel sends its delete analytics event before it calls this.
     */
    suspend fun execute(params: DeleteCommentParams) {
        commentRepository.deleteComment(params.postId, ActionCommentRequest(messageId = params.messageId))
    }

    class DeleteCommentParams(
        val postId: String,
        val messageId: String
    )
}
