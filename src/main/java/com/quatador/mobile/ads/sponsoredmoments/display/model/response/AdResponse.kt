package com.quatador.mobile.ads.sponsoredmoments.display.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Model for an ad response
 */
@JsonClass(generateAdapter = true)
class AdResponse {
    /**
     * List of placements for this adResponse
     */
    @Json(name ="placements")
    var placements: List<Placement>? = null
}
