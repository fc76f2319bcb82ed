/*
 * Holds the text colour and two linear gradient background colours of a container, each read from
 * the JSON key of the same name and null when absent.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Container {
    @Json(name = "textColor")
    var textColor: String? = null

    @Json(name = "bgColorGradientLinear1")
    var bgColorGradientLinear1: String? = null

    @Json(name = "bgColorGradientLinear2")
    var bgColorGradientLinear2: String? = null
}
