/*
 * Describes one media rendition: its URL, content type and label, and its height, width, bitrate
 * and length. All of these are kept as nullable text taken straight from JSON keys of the same
 * names.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class MediaInfo {
    @Json(name = "url")
    var url: String? = null

    @Json(name = "contentType")
    var contentType: String? = null

    @Json(name = "contentLabel")
    var contentLabel: String? = null

    @Json(name = "height")
    var height: String? = null

    @Json(name = "width")
    var width: String? = null

    @Json(name = "bitrate")
    var bitrate: String? = null

    @Json(name = "length")
    var length: String? = null
}
