package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.serialization.Serializable

/**
 * Moshi generates or looks up a JSON adapter for this class, and the ad identity requests'
 * kotlinx converter (`AxidRequest`) its serializer; the field is optional and stays null when the
 * payload lacks it.
 */
@JsonClass(generateAdapter = true)
@Serializable
class UPSResponse {

    @Json(name = "axid")
    var axid: String? = null

}
