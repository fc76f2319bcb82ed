/*
 * Holds a single email address as a JSON object, encoded and decoded through a Moshi-generated
 * adapter.
 */
package ai.zalvilix.wire.models.responses

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EmailRequestCodeRequest(
    val email: String,
)
