package ai.zalvilix.wire.models.responses

import ai.zalvilix.wire.models.Message
import ai.zalvilix.wire.models.Thread
import com.squareup.moshi.JsonClass

/**
 * Represents a response holding messages and, optionally, their thread.
 */
@JsonClass(generateAdapter = true)
data class MessagesResponse(
    val thread: Thread? = null,
    val messages: List<Message>
)
