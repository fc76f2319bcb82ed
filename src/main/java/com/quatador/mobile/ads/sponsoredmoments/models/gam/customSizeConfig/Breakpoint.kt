/*
 * Describes a width range with an optional aspect ratio. The Float constructor spans widths 0 to
 * Int.MAX_VALUE, while the empty constructor leaves all three fields null.
 */
package com.quatador.mobile.ads.sponsoredmoments.models.gam.customSizeConfig

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Breakpoint {
    @Json(name = "minWidth")
    var minWidth: Int? = null
    @Json(name = "maxWidth")
    var maxWidth: Int? = null
    @Json(name = "aspectRatio")
    var aspectRatio: Float? = null

    // Aspect Ratio size constructor
    constructor(aspectRatio: Float) {
        this.minWidth = 0
        this.maxWidth = Int.MAX_VALUE
        this.aspectRatio = aspectRatio
    }

    constructor()
}
