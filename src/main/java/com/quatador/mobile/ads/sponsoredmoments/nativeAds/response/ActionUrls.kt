/*
 * Declares the Moshi model for a group of named string lists, one for each upper-case JSON key
 * such as IMPR_INTERNAL or VIDEO_QUARTILE_50. Every property is a nullable List<String> that
 * starts as null, so a key missing from the payload leaves its property null rather than empty.
 * Because of @JsonClass(generateAdapter = true), Moshi reads and writes it through
 * ActionUrlsJsonAdapter.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ActionUrls {
  @Json(name = "IMPR_INTERNAL")
  var imprInternal: List<String>? = null
  @Json(name = "CLICK_INTERNAL")
  var clickInternal: List<String>? = null
  @Json(name = "STATIC_VIEW_3P")
  var staticView3P: List<String>? = null
  @Json(name = "VIDEO_30_SEC")
  var video30Sec: List<String>? = null
  @Json(name = "VIDEO_QUARTILE_25")
  var videoQuartile25: List<String>? = null
  @Json(name = "VIDEO_QUARTILE_50")
  var videoQuartile50: List<String>? = null
  @Json(name = "VIDEO_QUARTILE_75")
  var videoQuartile75: List<String>? = null
  @Json(name = "VIDEO_QUARTILE_100")
  var videoQuartile100: List<String>? = null
  @Json(name = "VIDEO_CLOSE")
  var videoClose: List<String>? = null
  @Json(name = "VIDEO_SKIP")
  var videoSkip: List<String>? = null
  @Json(name = "VIDEO_START")
  var videoStart: List<String>? = null
  @Json(name = "VIDEO_VIEW")
  var videoView: List<String>? = null
  @Json(name = "VIDEO_VIEW_3P")
  var videoView3P: List<String>? = null
}
