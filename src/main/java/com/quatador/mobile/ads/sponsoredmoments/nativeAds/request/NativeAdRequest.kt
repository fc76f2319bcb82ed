/*
 * Describes one native ad request: device, screen, location and locale details, plus keywords,
 * placements, site attributes and free-form page context. Every property except networkStatus is
 * nullable and starts as null. networkStatus is a plain Int starting at 0, so it always has a
 * value when written.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds.request

import com.quatador.mobile.ads.sponsoredmoments.display.model.request.Placement
import com.quatador.mobile.ads.sponsoredmoments.display.model.request.SiteAttributes
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class NativeAdRequest {
    @Json(name = "deviceInfo")
    var deviceInfo: DeviceInfo? = null

    @Json(name = "viewContainer")
    var viewContainer: ViewContainer? = null

    @Json(name = "locale")
    var locale: String? = null

    @Json(name = "location")
    var location: Location? = null

    @Json(name = "adTrackingEnabled")
    var adTrackingEnabled: Boolean? = null

    @Json(name = "keywords")
    var keywords: Map<String, String>? = null

    @Json(name = "networkStatus")
    var networkStatus: Int = 0

    @Json(name = "preferredLanguage")
    var preferredLanguage: String? = null

    @Json(name = "placements")
    var placements: List<Placement>? = null

    @Json(name = "siteAttributes")
    var siteAttributes: SiteAttributes? = null

    /**
     * Values may be any JSON-compatible type, and nothing here restricts nesting.
     */
    @Json(name = "pageContext")
    var pageContext: Map<String, Any>? = null

    @Json(name = "idfa")
    var idfa: String? = null
}
