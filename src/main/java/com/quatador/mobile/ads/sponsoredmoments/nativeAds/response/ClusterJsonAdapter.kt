/*
 * Converts between JSON objects and Cluster instances with Moshi, reading text fields, two image
 * lists and a layout box. fromJson matches each key against options by index, decodes it with one
 * of three child adapters obtained from the Moshi instance at construction, and stores it in a
 * local plus a presence flag. Only after the object closes is a Cluster created and the flagged
 * fields copied onto it. toJson walks the same keys in the same alphabetical order.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds.response

import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.model.response.ResponseStrings
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ClusterJsonAdapter(moshi: Moshi) : JsonAdapter<Cluster>() {
  /**
   * Key order fixes the indices that selectName returns: assetId is 0 and usageType is 11.
   * Inserting or reordering a name here means renumbering every branch in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("assetId", "assetIndex",
      "callToAction", "clickUrl", "landingPageUrl", "link", "secHqImageAssets",
      "secLargeImageAssets", "styles", "summary", "title", "usageType")

  /**
   * One String adapter serves all eight text keys; the field name argument only labels lookup
   * errors. A JSON number under a text key comes back as its text, so "assetIndex": 3 yields "3".
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "assetId")

  /**
   * Decodes both image list keys as a JSON array of AdImage objects.
   */
  private val imageListAdapter: JsonAdapter<List<AdImage>?> = moshi.adapter<List<AdImage>?>(Types.newParameterizedType(List::class.java, AdImage::class.java), emptySet(), "secHqImageAssets")

  /**
   * The styles key is decoded as a single Style box with h, w, x and y, not as a Styles object.
   */
  private val styleAdapter: JsonAdapter<Style?> = moshi.adapter<Style?>(Style::class.java,
      emptySet(), "styles")

  override fun fromJson(reader: JsonReader): Cluster {
    var assetId: String? = null
    var assetIndex: String? = null
    var callToAction: String? = null
    var clickUrl: String? = null
    var landingPageUrl: String? = null
    var link: String? = null
    var secHqImageAssets: List<AdImage>? = null
    var secLargeImageAssets: List<AdImage>? = null
    var styles: Style? = null
    var summary: String? = null
    var title: String? = null
    var usageType: String? = null
    // Track which keys were present so absent ones keep the class defaults.
    var assetIdSet = false
    var assetIndexSet = false
    var callToActionSet = false
    var clickUrlSet = false
    var landingPageUrlSet = false
    var linkSet = false
    var secHqImageAssetsSet = false
    var secLargeImageAssetsSet = false
    var stylesSet = false
    var summarySet = false
    var titleSet = false
    var usageTypeSet = false
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the index of a known name in options, or -1 for any other name. A
      // repeated key is read again and the last value wins.
      when (reader.selectName(options)) {
        0 -> {
          assetId = stringAdapter.fromJson(reader)
          assetIdSet = true
        }
        1 -> {
          assetIndex = stringAdapter.fromJson(reader)
          assetIndexSet = true
        }
        2 -> {
          callToAction = stringAdapter.fromJson(reader)
          callToActionSet = true
        }
        3 -> {
          clickUrl = stringAdapter.fromJson(reader)
          clickUrlSet = true
        }
        4 -> {
          landingPageUrl = stringAdapter.fromJson(reader)
          landingPageUrlSet = true
        }
        5 -> {
          link = stringAdapter.fromJson(reader)
          linkSet = true
        }
        6 -> {
          secHqImageAssets = imageListAdapter.fromJson(reader)
          secHqImageAssetsSet = true
        }
        7 -> {
          secLargeImageAssets = imageListAdapter.fromJson(reader)
          secLargeImageAssetsSet = true
        }
        8 -> {
          styles = styleAdapter.fromJson(reader)
          stylesSet = true
        }
        9 -> {
          summary = stringAdapter.fromJson(reader)
          summarySet = true
        }
        10 -> {
          title = stringAdapter.fromJson(reader)
          titleSet = true
        }
        11 -> {
          usageType = stringAdapter.fromJson(reader)
          usageTypeSet = true
        }
        -1 -> {
          // Unknown keys are dropped together with their whole value, nested objects included, so
          // extra response fields do not break parsing.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The Cluster is built only after endObject succeeds, so malformed input throws before any
    // instance exists.
    val cluster = Cluster()
    // A key sent as JSON null still sets its flag, so the field is overwritten with null; only a
    // missing key leaves whatever Cluster() put there.
    if (assetIdSet) cluster.assetId = assetId
    if (assetIndexSet) cluster.assetIndex = assetIndex
    if (callToActionSet) cluster.callToAction = callToAction
    if (clickUrlSet) cluster.clickUrl = clickUrl
    if (landingPageUrlSet) cluster.landingPageUrl = landingPageUrl
    if (linkSet) cluster.link = link
    if (secHqImageAssetsSet) cluster.secHqImageAssets = secHqImageAssets
    if (secLargeImageAssetsSet) cluster.secLargeImageAssets = secLargeImageAssets
    if (stylesSet) cluster.styles = styles
    if (summarySet) cluster.summary = summary
    if (titleSet) cluster.title = title
    if (usageTypeSet) cluster.usageType = usageType
    return cluster
  }

  /**
   * Throws on a null Cluster, so callers that need to write null must wrap this adapter with
   * nullSafe(). Every key name is written, but whether a null field actually appears depends on
   * the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value: Cluster?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("assetId")
    stringAdapter.toJson(writer, value.assetId)
    writer.name("assetIndex")
    stringAdapter.toJson(writer, value.assetIndex)
    writer.name("callToAction")
    stringAdapter.toJson(writer, value.callToAction)
    writer.name("clickUrl")
    stringAdapter.toJson(writer, value.clickUrl)
    writer.name("landingPageUrl")
    stringAdapter.toJson(writer, value.landingPageUrl)
    writer.name("link")
    stringAdapter.toJson(writer, value.link)
    writer.name("secHqImageAssets")
    imageListAdapter.toJson(writer, value.secHqImageAssets)
    writer.name("secLargeImageAssets")
    imageListAdapter.toJson(writer, value.secLargeImageAssets)
    writer.name("styles")
    styleAdapter.toJson(writer, value.styles)
    writer.name("summary")
    stringAdapter.toJson(writer, value.summary)
    writer.name("title")
    stringAdapter.toJson(writer, value.title)
    writer.name("usageType")
    stringAdapter.toJson(writer, value.usageType)
    writer.endObject()
  }

  /**
   * Describes the adapter by passing its label and the other shown arguments to
   * ResponseStrings.buildString.
   */
  override fun toString(): String {
    return ResponseStrings.buildString(
            29,
            "GeneratedJsonAdapter(Cluster)",
            "StringBuilder(capacity).…builderAction).toString()"
    )
  }
}
