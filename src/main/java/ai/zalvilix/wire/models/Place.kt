/*
 * Describes one place by id, title, coordinates and city, with optional state and country that
 * default to null.
 */
package ai.zalvilix.wire.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Place(
    val id: String,
    val title: String,
    val latitude: Double,
    val longitude: Double,
    val city: String,
    val state: String? = null,
    val country: String? = null,
)
