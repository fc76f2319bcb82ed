/*
 * Holds the markup, type, ad and creative ids, and size nested under an ad content's "content"
 * key.
 */
package com.quatador.mobile.ads.sponsoredmoments.display.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public class Content__1() {
  @Json(name = "markup")
  public var markup: String? = null

  @Json(name = "type")
  public var type: String? = null

  @Json(name = "adId")
  public var adId: String? = null

  @Json(name = "crId")
  public var crId: String? = null

  @Json(name = "size")
  public var size: Size? = null
}
