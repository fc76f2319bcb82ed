/*
 * The answer to a realtime poll as Gson reads it: an optional data block, the time for the next
 * fetch and the server's time. Each map in Data carries lists of one kind of change: message
 * counts, typing counts, updated and new comments, online users and viewer counts. Every map, and
 * data itself, may be null when the server leaves it out.
 */
package landaZo.core.data.remote.model.responses

import com.google.gson.annotations.SerializedName
import landaZo.core.data.remote.model.CommentRemote

/**
 * What changed in the conversations asked for; each map is keyed by conversation id.
 */
data class RealtimeResponse(
    @SerializedName("data") val data: Data?,
    @SerializedName("next_fetch") val nextFetchTime: Long,
    @SerializedName("timestamp") val serverTime: Long
) {
    data class Data(
        @SerializedName("conversation/count-messages") val messagesCount: Map<String, List<MessagesCount>>?,
        @SerializedName("conversation/typing-v2-count") val typingUsers: Map<String, List<TypingCount>>?,
        @SerializedName("conversation/updated-messages") val updatedMessages: Map<String, List<CommentRemote>>?,
        @SerializedName("online/users") val onlineUsers: Map<String, List<OnlineUser>>?,
        @SerializedName("online/users-count") val onlineViewingUsers: Map<String, List<ViewingCount>>?,
        @SerializedName("conversation/new-messages") val newMessages: Map<String, List<CommentRemote>>?
    )

    data class MessagesCount(
        @SerializedName("comments") val commentsCount: Int,
        @SerializedName("replies") val repliesCount: Int
    )

    /**
     * Both the users list and each of its entries may be null; count is always a plain Int.
     */
    data class TypingCount(
        @SerializedName("key") val key: String?,
        @SerializedName("count") val count: Int,
        @SerializedName("users") val users: List<TypingUser?>?
    )

    data class TypingUser(@SerializedName("user_id") val userId: String?)

    data class OnlineUser(
        @SerializedName("display_name") val displayName: String?,
        @SerializedName("user_id") val userId: String,
        @SerializedName("image_id") val imageId: String?,
        @SerializedName("registered") val registered: Boolean,
        @SerializedName("user_name") val userName: String?
    )

    data class ViewingCount(@SerializedName("count") val count: Int)
}
