package ai.zalvilix.wire.models.responses

import ai.zalvilix.wire.models.Thread
import com.squareup.moshi.JsonClass

/**
 * Represents the response of GroupCreate.
 */
@JsonClass(generateAdapter = true)
data class GroupCreateResponse(
    val thread: Thread
)
