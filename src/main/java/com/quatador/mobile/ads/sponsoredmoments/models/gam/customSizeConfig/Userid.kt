/*
 * Mutable Moshi model holding two optional strings, ppid and axid, both null until set.
 */
package com.quatador.mobile.ads.sponsoredmoments.models.gam.customSizeConfig

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Userid {
    @Json(name = "ppid")
    var ppid: String? = null

    @Json(name = "axid")
    var axid: String? = null
}
