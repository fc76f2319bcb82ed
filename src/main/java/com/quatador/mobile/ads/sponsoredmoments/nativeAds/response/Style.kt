/*
 * Holds a box's height, width and x and y position as nullable integers, read from the short JSON
 * keys h, w, x and y.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Style {
  @Json(name = "h")
  var height: Int? = null

  @Json(name = "w")
  var width: Int? = null

  @Json(name = "x")
  var positionX: Int? = null

  @Json(name = "y")
  var positionY: Int? = null
}
