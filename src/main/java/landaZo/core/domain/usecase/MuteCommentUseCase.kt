/*
 * Mutes a user by wrapping the params' user id in a MuteUserRequest and sending it, with the
 * comment id, which may be null, to the comment repository.
 */
package landaZo.core.domain.usecase

import landaZo.core.data.remote.model.requests.MuteUserRequest
import landaZo.core.domain.repository.CommentRepository

internal class MuteCommentUseCase constructor(
    private val commentRepository: CommentRepository
) {

    suspend fun execute(params: MuteCommentParams) {
        val request = MuteUserRequest(params.userId)
        commentRepository.muteUser(params.commentId, request)
    }

    class MuteCommentParams(
        val userId: String,
        val commentId: String?
    )

}
