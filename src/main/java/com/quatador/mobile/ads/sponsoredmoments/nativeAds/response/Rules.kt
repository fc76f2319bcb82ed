/*
 * Groups viewability definitions for static and video ads. Each of the static and video keys holds
 * a single Viewability and each 3P key holds a list, all null when the key is absent.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Rules {
  @Json(name = "viewabilityDefStatic3P")
  var viewabilityDefStatic3P: List<Viewability>? = null

  @Json(name = "viewabilityDefStatic")
  var viewabilityDefStatic: Viewability? = null

  @Json(name = "viewabilityDefVideo3P")
  var viewabilityDefVideo3P: List<Viewability>? = null

  @Json(name = "viewabilityDefVideo")
  var viewabilityDefVideo: Viewability? = null
}
