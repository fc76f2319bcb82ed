/*
 * Gson body of a conversation read: the conversation id, a page given by offset and count, the
 * sort order, an optional parent comment id and a depth.
 */
package landaZo.core.data.remote.model.requests

import com.google.gson.annotations.SerializedName
import landaZo.core.data.remote.model.OWConversationSortOption

data class ReadConversationRequest(
    @SerializedName("conversation_id") val conversationId: String,
    @SerializedName("offset") val offset: Int,
    @SerializedName("count") val count: Int,
    @SerializedName("sort_by") val sortBy: OWConversationSortOption,
    @SerializedName("parent_id") val parentCommentId: String?,
    @SerializedName("depth") val depth: Int
)
