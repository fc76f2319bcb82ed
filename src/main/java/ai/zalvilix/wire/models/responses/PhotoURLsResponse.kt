/*
 * Response holding a list of PhotoResult, read from the JSON key "photo_urls" into the property
 * photoURLs.
 */
package ai.zalvilix.wire.models.responses

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PhotoURLsResponse(@Json(name="photo_urls")val photoURLs: List<PhotoResult>)
