/*
 * The JSON body of an ad request, serialized by Moshi, with every field nullable.
 * AdsServiceRequest fills siteAttributes, productVersion and a one-element placements list. It
 * also fills idfa and pageContentType when those are non-null.
 */
package com.quatador.mobile.ads.sponsoredmoments.display.model.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Request {
    @Json(name = "idfa")
    var idfa: String? = null
    @Json(name = "pageContentType")
    var pageContentType: String? = null
    @Json(name = "pageDesign")
    var pageDesign: String? = null
    @Json(name = "pageType")
    var pageType: String? = null
    @Json(name = "siteAttributes")
    var siteAttributes: SiteAttributes? = null
    @Json(name = "pageUrl")
    var pageUrl: String? = null
    @Json(name = "placements")
    var placements: List<Placement>? = null
    @Json(name = "productVersion")
    var productVersion: String? = null
}
