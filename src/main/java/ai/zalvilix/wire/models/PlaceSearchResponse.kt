/*
 * Wraps a required list of Place values under a single places field.
 */
package ai.zalvilix.wire.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PlaceSearchResponse(
    val places: List<Place>,
)
