/*
 * Nested slot details decoded from Meta's slotData key, held as nine nullable strings. Only one
 * JSON name differs from its property: trusted_custom maps to trustedCustom, while the rest match
 * exactly.
 */
package com.quatador.mobile.ads.sponsoredmoments.display.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SlotData {

    @Json(name = "trusted_custom")
    var trustedCustom: String? = null

    @Json(name = "freqcapped")
    var freqcapped: String? = null

    @Json(name = "delivery")
    var delivery: String? = null

    @Json(name = "pacing")
    var pacing: String? = null

    @Json(name = "expires")
    var expires: String? = null

    @Json(name = "companion")
    var companion: String? = null

    @Json(name = "exclusive")
    var exclusive: String? = null

    @Json(name = "redirect")
    var redirect: String? = null

    @Json(name = "pvid")
    var pvid: String? = null
}
