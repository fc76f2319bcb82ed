/*
 * Moshi model for an asset entry: an optional audio flag, a list of MediaInfo, a Style and a
 * usage-type string, each null until the JSON sets it.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Assets {
  @Json(name = "hasAudio")
  var hasAudio: Boolean? = null
  @Json(name = "mediaInfo")
  var mediaInfo: List<MediaInfo>? = null
  @Json(name = "styles")
  var styles: Style? = null
  @Json(name = "usageType")
  var usageType: String? = null
}
