/*
 * Holds a reaction text and an add flag sent as JSON.
 */
package ai.zalvilix.wire.models.responses

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MessageReactRequest(
    val reaction: String,
    val add: Boolean
)
