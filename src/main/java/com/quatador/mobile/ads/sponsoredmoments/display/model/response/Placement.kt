/*
 * Response placement with a name, a winnerType and a nullable list of Offer objects, mapped by
 * Moshi.
 */
package com.quatador.mobile.ads.sponsoredmoments.display.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Placement {

    @Json(name = "name")
    var name: String? = null

    @Json(name = "offers")
    var offers: List<Offer>? = null

    @Json(name = "winnerType")
    var winnerType : String? = null

}
