/*
 * Describes the JSON shape of a paged response for Gson to read: a cursor, a list of items and a
 * map of users keyed by string. Each item wraps one Data record with a conversation and its
 * messages, and each message holds a list of content parts.
 */
package landaZo.core.data.remote.model

import com.google.gson.annotations.SerializedName as JsonName

data class PostsRemote(
    @field:JsonName("cursor") val cursor: CursorRemote,
    @field:JsonName("items") val items: List<Items>,
    @field:JsonName("users") val users: Map<String, UserRemote>
) {

    /**
     * The type is kept as a raw string, and nothing here branches on it.
     */
    data class Items(
        @field:JsonName("type") val type: String,
        @field:JsonName("data") val data: Data
    )

    data class Data(
        @field:JsonName("spot_id") val spotId: String,
        @field:JsonName("conversation_id") val conversationId: String,
        @field:JsonName("conversation") val conversation: Conversation,
        @field:JsonName("user_messages_count") val userMessagesCount: Int,
        @field:JsonName("messages") val messages: List<Messages>
    )

    data class Conversation(
        @field:JsonName("url") val url: String,
        @field:JsonName("type") val type: String,
        @field:JsonName("title") val title: String,
        @field:JsonName("width") val width: Int,
        @field:JsonName("height") val height: Int,
        @field:JsonName("service") val service: String,
        @field:JsonName("image_id") val imageId: String,
        @field:JsonName("description") val description: String,
        @field:JsonName("thumbnail_url") val thumbnailUrl: String
    )

    data class Messages(
        @field:JsonName("type") val type: String,
        @field:JsonName("id") val id: String,
        @field:JsonName("time") val time: Double,
        @field:JsonName("reply_to") val replyTo: String,
        @field:JsonName("content") val content: List<Content>
    )

    /**
     * Each message can carry several parts, and each part has its own id and type.
     */
    data class Content(
        @field:JsonName("id") val id: String,
        @field:JsonName("text") val text: String,
        @field:JsonName("type") val type: String
    )

}
