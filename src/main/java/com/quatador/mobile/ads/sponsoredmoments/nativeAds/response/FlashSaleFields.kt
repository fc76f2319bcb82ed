/*
 * Carries a flash sale countdown in milliseconds as text, read from the countDownMilliSec key.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class FlashSaleFields {
    @Json(name = "countDownMilliSec")
    var countDownMilliSec: String? = null
}
