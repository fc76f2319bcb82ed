/*
 * Request body carrying one non-null token string.
 */
package ai.zalvilix.wire.models.responses

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class ConfirmWriterRequest(
    val token: String,
)
