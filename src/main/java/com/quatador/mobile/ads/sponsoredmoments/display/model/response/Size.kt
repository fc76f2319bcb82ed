/*
 * Response size with width, height and unit, all kept as nullable strings rather than numbers.
 */
package com.quatador.mobile.ads.sponsoredmoments.display.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Size {

    @Json(name = "width")
    var width: String? = null

    @Json(name = "height")
    var height: String? = null

    @Json(name = "unit")
    var unit: String? = null

}
