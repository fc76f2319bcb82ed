/*
 * Moshi model for one cluster entry. It holds two lists of AdImage, secHqImageAssets and
 * secLargeImageAssets, along with strings for the asset id and index, call to action, click and
 * landing URLs, link, summary, title and usage type, plus a Style. Every property is nullable and
 * starts as null, so any key the JSON omits stays unset.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Cluster {
  @Json(name = "secHqImageAssets")
  var secHqImageAssets: List<AdImage>? = null
  @Json(name = "secLargeImageAssets")
  var secLargeImageAssets: List<AdImage>? = null
  @Json(name = "assetId")
  var assetId: String? = null
  @Json(name = "assetIndex")
  var assetIndex: String? = null
  @Json(name = "callToAction")
  var callToAction: String? = null
  @Json(name = "clickUrl")
  var clickUrl: String? = null
  @Json(name = "landingPageUrl")
  var landingPageUrl: String? = null
  @Json(name = "link")
  var link: String? = null
  @Json(name = "summary")
  var summary: String? = null
  @Json(name = "title")
  var title: String? = null
  @Json(name = "usageType")
  var usageType: String? = null
  @Json(name = "styles")
  var styles: Style? = null
}
