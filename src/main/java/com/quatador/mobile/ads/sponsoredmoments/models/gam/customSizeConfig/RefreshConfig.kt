/*
 * Holds two optional flags, refresh and sameSizeRefresh, each null unless set from JSON or by a
 * caller.
 */
package com.quatador.mobile.ads.sponsoredmoments.models.gam.customSizeConfig

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class RefreshConfig(
    @Json(name = "refresh")
    var refresh: Boolean? = null,
    @Json(name = "sameSizeRefresh")
    var sameSizeRefresh: Boolean? = null
)
