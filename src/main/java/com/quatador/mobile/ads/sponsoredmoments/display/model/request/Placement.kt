/*
 * Describes one ad placement: a name plus an optional Config.
 */
package com.quatador.mobile.ads.sponsoredmoments.display.model.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Placement {
    @Json(name = "name")
    var name: String? = null
    @Json(name = "config")
    var config: Config? = null
}
