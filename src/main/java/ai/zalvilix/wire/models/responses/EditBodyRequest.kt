/*
 * Holds the edit's replacement text, which a generated Moshi adapter reads and writes as JSON.
 */
package ai.zalvilix.wire.models.responses

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EditBodyRequest(val text: String)
