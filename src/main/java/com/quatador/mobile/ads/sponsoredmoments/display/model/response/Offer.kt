/*
 * Response offer holding a type string and a nullable list of Content entries, mapped by Moshi.
 */
package com.quatador.mobile.ads.sponsoredmoments.display.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Offer {

    @Json(name = "type")
    var type: String? = null

    @Json(name = "content")
    var content: List<Content>? = null

}
