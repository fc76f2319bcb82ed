/*
 * Gson model of a comment-deletion reply, mapping snake_case JSON keys to Kotlin properties.
 */
package landaZo.core.data.remote.model.responses

import com.google.gson.annotations.SerializedName

/**
 * Gson can leave these non-null fields null or zero when their keys are missing.
 */
internal data class DeleteCommentResponse(
    @SerializedName("comments_count")
    val commentsCount: Int,
    @SerializedName("conversation_id")
    val conversationId: String,
    @SerializedName("etag")
    val etag: Int,
    @SerializedName("id")
    val id: String,
    @SerializedName("messages_count")
    val messagesCount: Int,
    @SerializedName("soft_deleted")
    val softDeleted: Boolean
)
