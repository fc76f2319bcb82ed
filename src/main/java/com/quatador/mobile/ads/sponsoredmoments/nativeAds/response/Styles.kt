/*
 * Pairs the call-to-action section's styling with the container's colours, each null when its JSON
 * key is missing.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Styles {
    @Json(name = "callToAction")
    var callToAction: CallToActionSection? = null

    @Json(name = "container")
    var container: Container? = null
}
