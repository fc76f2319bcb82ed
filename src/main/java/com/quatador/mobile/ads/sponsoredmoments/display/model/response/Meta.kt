/*
 * Holds an ad's serve type, exclusive and isTrusted flags, and slot data, each of which is
 * nullable and read from the matching JSON key.
 */
package com.quatador.mobile.ads.sponsoredmoments.display.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public class Meta {
  @Json(name = "serveType")
  public var serveType: String? = null

  @Json(name = "exclusive")
  public var exclusive: Boolean? = null

  @Json(name = "slotData")
  public var slotData: SlotData? = null

  @Json(name = "isTrusted")
  public var isTrusted: Boolean? = null
}
