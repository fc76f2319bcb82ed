package landaZo.core.data.api.service

import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Header
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import landaZo.core.data.remote.model.CommentRemote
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

/**
 * Retrofit service interface for managing comments and related actions.
 *
 * Groups endpoints for comment creation, editing, ranking, status checks, and user interactions such as muting and
 * reporting.
 */
internal interface CommentService {
    /* ------------------------------------------------------------------
     * Comment Management
     * ------------------------------------------------------------------ */

    /**
     * Fetches the status of a comment given the post and comment IDs.
     */
    @GET("message/{commentId}/status")
    fun commentStatus(
        @Header("x-post-id")
        postId: String,
        @Path("commentId")
        commentId: String
    ): Deferred<Map<String, String>>

    /**
     * Creates a new comment or reply.
     */
    @POST("conversation/comment")
    fun createCommentAsync(
        @Header("x-post-id")
        postId: String,
        @Body
        commentRequest: CreateCommentRequest
    ): Deferred<CommentRemote>

    /**
     * Edits an existing comment.
     */
    @PATCH("conversation/comment")
    fun editCommentAsync(
        @Header("x-post-id")
        postId: String,
        @Body
        editCommentRequest: EditCommentRequest
    ): Deferred<CommentRemote>

    /**
     * Retrieves a shareable link for a comment.
     */
    @POST("conversation/message/share")
    fun getShareLink(
        @Header("x-post-id")
        postId: String,
        @Body
        commentActionRequest: ActionCommentRequest
    ): Deferred<ShareLinkResponse>

    /**
     * Submits a report for a specific comment.
     */
    @POST("conversation/report/message")
    fun reportComment(
        @Header("x-post-id")
        postId: String,
        @Body
        commentActionRequest: ActionCommentRequest
    ): Deferred<Unit>

    /**
     * Deletes a specific comment.
     */
    @HTTP(method = "DELETE", path = "conversation/comment", hasBody = true)
    fun deleteComment(
        @Header("x-post-id")
        postId: String,
        @Body
        commentActionRequest: ActionCommentRequest
    ): Deferred<DeleteCommentResponse>

    /**
     * Submits a rank for a specific comment.
     */
    @POST("rank/rank/message")
    fun rankComment(
        @Header("x-post-id")
        postId: String,
        @Body
        rankCommentRequest: RankCommentRequest
    ): Deferred<RankCommentResponse>

    /* ------------------------------------------------------------------
     * Typing Indicator
     * ------------------------------------------------------------------ */

    /**
     * Sends a typing indicator for a post.
     */
    @POST("/conversation/typing/create")
    fun typingComment(
        @Header("x-post-id")
        postId: String,
        @Body
        commentCommentRequest: TypingCommentRequest
    ): Deferred<Response<Unit>>

    /* ------------------------------------------------------------------
     * User Management
     * ------------------------------------------------------------------ */

    /**
     * Mutes a user.
     */
    @HTTP(method = "POST", path = "/user/mute-user", hasBody = true)
    fun muteUser(
        @Header("x-post-id")
        postId: String,
        @Body
        muteUserRequest: MuteUserRequest
    ): Deferred<Response<Unit>>

    /* ------------------------------------------------------------------
     * Cloudinary Integration
     * ------------------------------------------------------------------ */

    /**
     * Generates signature data for uploading media to Cloudinary.
     */
    @POST("/conversation/sign-upload")
    fun cloudinarySign(
        @Header("x-post-id")
        postId: String,
        @Body
        cloudinarySignRequest: CloudinaryLoginRequest
    ): Deferred<CloudinaryLoginResponse>
}
