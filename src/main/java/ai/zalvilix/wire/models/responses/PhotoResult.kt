/*
 * Photo entry with a required url and an attribution that defaults to null when its key is absent.
 */
package ai.zalvilix.wire.models.responses

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PhotoResult(val url: String, val attribution: String? = null)
