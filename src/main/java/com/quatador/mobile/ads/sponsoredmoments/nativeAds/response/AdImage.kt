/*
 * Moshi model for an image's size, tag and url; all four properties are non-null and start at 0 or
 * empty.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class AdImage {
  @Json(name = "width")
  var width: Int = 0
  @Json(name = "height")
  var height: Int = 0
  @Json(name = "tag")
  var tag: String = ""
  @Json(name = "url")
  var url: String = ""
}
