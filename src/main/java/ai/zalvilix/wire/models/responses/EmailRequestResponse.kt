/*
 * Holds a single token string read from JSON by a Moshi-generated adapter; a missing or null token
 * fails parsing.
 */
package ai.zalvilix.wire.models.responses

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EmailRequestResponse(
    val token: String,
)
