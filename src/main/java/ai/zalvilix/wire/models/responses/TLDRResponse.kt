/*
 * Response holding an optional summary string that defaults to null.
 */
package ai.zalvilix.wire.models.responses

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TLDRResponse(
    val summary: String? = null,
)
