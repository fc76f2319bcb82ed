/*
 * Mutable Moshi model for a JSON object with optional width, height and breakpoints list; any
 * field absent from the JSON stays null, and the second constructor sets all three at once.
 */
package com.quatador.mobile.ads.sponsoredmoments.models.gam.customSizeConfig

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ResizeConfig {
    @Json(name = "width")
    var width: Int? = null

    @Json(name = "height")
    var height: Int? = null

    @Json(name = "breakpoints")
    var breakpoints: List<Breakpoint>? = null

    constructor() {}
    constructor(width: Int, height: Int, breakpoints: List<Breakpoint>?) {
        this.width = width
        this.height = height
        this.breakpoints = breakpoints
    }
}
