/*
 * Declares the suspend calls that write comments and act on them, each taking a token and then a
 * request body or an id. Calls that yield data return a domain Comment or a response body
 * directly, with no LandaZoResponse wrapper, so a failure can reach the caller only as an
 * exception.
 */
package landaZo.core.data.source.comment

import landaZo.core.data.remote.model.requests.ActionCommentRequest
import landaZo.core.data.remote.model.requests.CloudinaryLoginRequest
import landaZo.core.data.remote.model.requests.CreateCommentRequest
import landaZo.core.data.remote.model.requests.EditCommentRequest
import landaZo.core.data.remote.model.requests.MuteUserRequest
import landaZo.core.data.remote.model.requests.RankCommentRequest
import landaZo.core.data.remote.model.requests.TypingCommentRequest
import landaZo.core.data.remote.model.responses.CloudinaryLoginResponse
import landaZo.core.data.remote.model.responses.DeleteCommentResponse
import landaZo.core.data.remote.model.responses.RankCommentResponse
import landaZo.core.data.remote.model.responses.ShareLinkResponse
import landaZo.core.domain.model.Comment

/** The comment calls of the conversation service, each for the post that its first argument names. */
internal interface CommentRemoteDataSource {
    suspend fun typingComment(bearerToken: String, data: TypingCommentRequest)
    suspend fun editComment(token: String, data: EditCommentRequest): Comment
    suspend fun createComment(token: String, data: CreateCommentRequest): Comment
    suspend fun reportComment(bearerToken: String, data: ActionCommentRequest)
    suspend fun muteUser(bearerToken: String, data: MuteUserRequest)
    /**
     * Signs the upload parameters carried in paramsToSign.
     */
    suspend fun cloudinarySign(bearerToken: String, data: CloudinaryLoginRequest): CloudinaryLoginResponse
    suspend fun getShareLink(bearerToken: String, data: ActionCommentRequest): ShareLinkResponse
    /**
     * deleteComment, getShareLink and reportComment all take an ActionCommentRequest, whose
     * messageId names the comment.
     */
    suspend fun deleteComment(bearerToken: String, data: ActionCommentRequest): DeleteCommentResponse
    suspend fun rankComment(bearerToken: String, data: RankCommentRequest): RankCommentResponse
    /**
     * Takes the comment id itself rather than a request body, and returns a map from string to
     * string.
     */
    suspend fun commentStatus(bearerToken: String, commentId: String): Map<String, String>
}
