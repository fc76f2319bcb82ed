/*
 * Models an ad unit: an id, refresh settings, lists of resize configs and sizes, and a user id
 * object, all nullable and null by default.
 */
package com.quatador.mobile.ads.sponsoredmoments.models.gam.customSizeConfig

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class AdUnit(
    @Json(name = "id")
    var id: String? = null,
    @Json(name = "refreshConfig")
    var refreshConfig: RefreshConfig? = null,
    @Json(name = "resizeConfig")
    var resizeConfig: List<ResizeConfig>? = null,
    @Json(name = "size")
    var size: List<Size>? = null,
    @Json(name = "userid")
    var userid: Userid? = null
)
