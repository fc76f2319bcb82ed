/*
 * Exposes comment actions by passing the token and request to CommentService and suspending until
 * each result arrives. These actions are typing signals, create, edit, report, mute, share link,
 * delete, rank, status and upload signing. Unlike the authorization source, nothing here catches
 * exceptions, so any failure from the service or from await reaches the caller. Create and edit
 * convert the response into a domain Comment via RemoteMappers. The other calls either return the
 * remote response object as it is or discard it.
 */
package landaZo.core.data.remote.datasource

import landaZo.core.data.api.service.CommentService
import landaZo.core.data.remote.RemoteMappers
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
import landaZo.core.data.source.comment.CommentRemoteDataSource
import landaZo.core.domain.model.Comment

internal class CommentRemoteDataSourceImpl(
    private val commentService: CommentService
) : CommentRemoteDataSource {

    /**
     * Returns nothing; awaiting makes the caller wait until the request finishes and lets a
     * failure surface as an exception.
     */
    override suspend fun typingComment(bearerToken: String, data: TypingCommentRequest) {
        commentService.typingComment(bearerToken, data).await()
    }

    /**
     * The comment returned by the service is mapped to the domain model, so callers get the
     * server's copy rather than their own request data.
     */
    override suspend fun editComment(token: String, data: EditCommentRequest): Comment =
        RemoteMappers.CommentMapper.mapCommentObject(commentService.editCommentAsync(token, data).await())

    override suspend fun createComment(
        token: String,
        data: CreateCommentRequest
    ): Comment =
        RemoteMappers.CommentMapper.mapCommentObject(commentService.createCommentAsync(token, data).await())

    /**
     * Report and mute both wait for completion and ignore any response body.
     */
    override suspend fun reportComment(bearerToken: String, data: ActionCommentRequest) {
        commentService.reportComment(bearerToken, data).await()
    }

    override suspend fun muteUser(bearerToken: String, data: MuteUserRequest) {
        commentService.muteUser(bearerToken, data).await()
    }

    /**
     * The signing response is passed back without mapping.
     */
    override suspend fun cloudinarySign(bearerToken: String, data: CloudinaryLoginRequest): CloudinaryLoginResponse =
        commentService.cloudinarySign(bearerToken, data).await()

    override suspend fun getShareLink(
        bearerToken: String,
        data: ActionCommentRequest
    ): ShareLinkResponse = commentService.getShareLink(bearerToken, data).await()

    override suspend fun deleteComment(
        bearerToken: String,
        data: ActionCommentRequest
    ): DeleteCommentResponse = commentService.deleteComment(bearerToken, data).await()

    override suspend fun rankComment(
        bearerToken: String,
        data: RankCommentRequest
    ): RankCommentResponse = commentService.rankComment(bearerToken, data).await()

    /**
     * The map is returned exactly as the service produces it; this class adds no keys and checks
     * none.
     */
    override suspend fun commentStatus(
        bearerToken: String,
        commentId: String
    ): Map<String, String> {
        return commentService.commentStatus(bearerToken, commentId).await()
    }
}
