package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi generates or looks up a JSON adapter for this class; the field is optional and stays null
 * when the payload lacks it.
 */
@JsonClass(generateAdapter = true)
class UPSResponse {

    @Json(name = "axid")
    var axid: String? = null

}
