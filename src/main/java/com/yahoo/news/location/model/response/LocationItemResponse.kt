/*
 * One location entry parsed by Gson, with every field nullable. SerializedName maps the snake_case
 * JSON keys woeid, dma_id and has_localnews, while lat, lon and locationName match their field
 * names.
 */
package com.yahoo.news.location.model.response

import com.google.gson.annotations.SerializedName
import com.yahoo.doubleplay.annotations.ApiSerializable

@ApiSerializable
data class LocationItemResponse(
    @SerializedName("woeid")
    val woeId: String?,
    @SerializedName("dma_id")
    val dmaId: String?,
    val lat: Double?,
    val lon: Double?,
    @SerializedName("has_localnews")
    val hasLocalNews: Boolean?,
    val locationName: String?
)
