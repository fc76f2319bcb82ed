/*
 * Reports a comment by wrapping its message id and the reporting user's id in an
 * ActionCommentRequest and sending it to the comment repository under the post id.
 */
package landaZo.core.domain.usecase

import base.UseCase as o
import landaZo.core.data.remote.model.requests.ActionCommentRequest
import landaZo.core.domain.repository.CommentRepository

internal class ReportCommentUseCase(
  private val commentRepository: CommentRepository
) : o() {
  suspend fun execute(params: ReportCommentParams) {
    // The post id and user id may be null and are passed on without any checks.
    commentRepository.reportComment(
      params.postId,
      ActionCommentRequest(
        messageId = params.messageId,
        userId = params.userId
      )
    )
  }

  class ReportCommentParams(
    val postId: String?,
    val messageId: String,
    val userId: String?
  )
}
