/*
 * Holds the settings for one demand source: its type, id and position, all as nullable strings.
 */
package com.quatador.mobile.ads.sponsoredmoments.display.model.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class DemandSourceConfig {
    @Json(name = "type")
    var type: String? = null
    @Json(name = "id")
    var id: String? = null
    @Json(name = "position")
    var position: String? = null
}
