/*
 * Search response pairing a list of PlaceResult with the string q; both are required.
 */
package ai.zalvilix.wire.models.responses

import ai.zalvilix.wire.models.PlaceResult
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PlacePickerSearchResponse(val places: List<PlaceResult>, val q: String)
