/*
 * Carries screen width, height and orientation, with the sizes defaulting to 0 and the orientation
 * to null until set; the nested enum lists the only orientation names that
 * ViewContainerJsonAdapter accepts.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ViewContainer {

    enum class ScreenOrientationType {
        PORTRAIT,
        LANDSCAPE,
        UNKNOWN
    }

    @Json(name = "screenWidth")
    var screenWidth: Int = 0

    @Json(name = "screenHeight")
    var screenHeight: Int = 0

    @Json(name = "screenOrientation")
    var screenOrientation: ScreenOrientationType? = null

    override fun toString() : String {
        return "\n" +
                "screenWidth: $screenWidth\n" +
                "screenHeight: $screenHeight\n" +
                "screenOrientation: $screenOrientation"
    }
}
