package landaZo.core.domain.repository

import landaZo.core.data.remote.model.requests.ActionCommentRequest
import landaZo.core.data.remote.model.requests.CloudinaryLoginRequest
import landaZo.core.data.remote.model.requests.MuteUserRequest
import landaZo.core.domain.model.Comment
import landaZo.core.domain.model.RealTimeAvailability
import landaZo.core.domain.model.RealtimeData

/**
 * The comments of the conversations that the SDK shows: what its use cases ask of them.
 */
internal interface CommentRepository {
    suspend fun markCommentViewed(userId: String?, commentId: String)

    suspend fun muteUser(commentId: String?, request: MuteUserRequest)

    suspend fun deleteComment(postId: String, request: ActionCommentRequest)

    /** The comment of the conversation as kept on the device, or null when it holds none. */
    fun getComment(commentId: String, parentId: String?): Comment?

    /** Signs the media upload parameters of the request for the post; gives the signature. */
    suspend fun cloudinarySign(postId: String, request: CloudinaryLoginRequest): String

    suspend fun reportComment(postId: String?, request: ActionCommentRequest)

    /** Keeps which real-time features are open for the post along with its latest real-time data. */
    suspend fun setRealtimeAvailability(postId: String, data: RealtimeData, availability: RealTimeAvailability?)
}
