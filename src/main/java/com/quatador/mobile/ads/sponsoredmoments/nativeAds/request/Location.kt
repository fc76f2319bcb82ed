/*
 * Holds a geographic coordinate pair as doubles, serialized under the JSON names latitude and
 * longitude while the Kotlin properties stay lat and lon.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Location {
    /**
     * Location's latitude.
     */
    @Json(name = "latitude")
    var lat: Double = 0.0


    /**
     * Location's longitude.
     */
    @Json(name = "longitude")
    var lon: Double = 0.0

    override fun toString() : String {
        return "{ \n latitude $lat,\n longitude $lon,\n } \n"
    }
}
