/*
 * The answer to a conversation read, as Gson fills it: the conversation page, a user and the
 * page's link extract, the last two possibly null. ConversationRemote holds the page's comments
 * together with its paging and sort fields, and ExtractDataRemote holds the extract.
 */
package landaZo.core.data.remote.model.responses

import com.google.gson.annotations.SerializedName
import landaZo.core.data.remote.model.CommentRemote
import landaZo.core.data.remote.model.OWConversationSortOption
import landaZo.core.data.remote.model.UserRemote

data class ReadConversationResponse(
    @SerializedName("conversation") val conversation: ConversationRemote,
    @SerializedName("user") val user: UserRemote?,
    @SerializedName("extract_data") val extractData: ExtractDataRemote?
) {
    /**
     * One page: its comments, the paging fields offset and hasNext, the sort it was read with, a
     * map of users, and the readOnly flag.
     */
    data class ConversationRemote(
        @SerializedName("comments") val comments: List<CommentRemote>,
        @SerializedName("conversation_id") val conversationId: String,
        @SerializedName("has_next") val hasNext: Boolean,
        @SerializedName("max_depth") val maxDepth: Int,
        @SerializedName("messages_count") val messagesCount: Int,
        @SerializedName("offset") val offset: Int,
        @SerializedName("sort_by") val sortBy: OWConversationSortOption,
        @SerializedName("users") val users: Map<String, UserRemote>,
        @SerializedName("community_question") val communityQuestion: String?,
        @SerializedName("read_only") val readOnly: Boolean
    )

    /**
     * Width and height are plain Ints, so Gson leaves them 0 when the field is absent; the text
     * fields and the URLs may be null.
     */
    data class ExtractDataRemote(
        @SerializedName("description") val description: String?,
        @SerializedName("height") val height: Int,
        @SerializedName("thumbnail_url") val thumbnailUrl: String?,
        @SerializedName("title") val title: String?,
        @SerializedName("url") val url: String?,
        @SerializedName("width") val width: Int
    )
}
