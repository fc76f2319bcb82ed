/*
 * Converts a DomainMatchAd.Assets between JSON and Kotlin. Nine keys are matched by index, each
 * parsed value is held in a local with a presence flag, and after the closing brace only the
 * present keys are copied onto a default-constructed Assets. Writing emits all nine keys in table
 * order. Nested mediaInfo arrays are delegated to whatever adapter this Moshi instance holds for
 * DomainMatchAd.MediaInfo.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class DomainMatchAd_AssetsJsonAdapter(moshi: Moshi) : JsonAdapter<DomainMatchAd.Assets>() {
  /**
   * The branch numbers in fromJson follow this order, from assetId at 0 to usageType at 8.
   * Reordering the list requires renumbering the branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("assetId", "assetIndex",
      "callToAction", "clickUrl", "headline", "landingPageUrl", "mediaInfo", "summary", "usageType")

  /**
   * assetId is read as a boxed Long, so a value beyond Int range such as 3000000000 fits.
   * assetIndex below is limited to Int and would fail on that value.
   */
  private val longAdapter: JsonAdapter<Long?> =
      moshi.adapter(Long::class.javaObjectType, emptySet(), "assetId")

  private val integerAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "assetIndex")

  private val stringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "callToAction")

  private val mediaInfoArrayAdapter: JsonAdapter<Array<DomainMatchAd.MediaInfo>?> =
      moshi.adapter(Types.arrayOf(DomainMatchAd.MediaInfo::class.java), emptySet(), "mediaInfo")

  /**
   * Requires the reader to be at an object start. Duplicate keys overwrite, so the last occurrence
   * wins, and unknown keys are skipped together with their values.
   */
  override fun fromJson(reader: JsonReader): DomainMatchAd.Assets {
    reader.beginObject()
    var assetId: Long? = null
    var assetId_set = false
    var assetIndex: Int? = null
    var assetIndex_set = false
    var callToAction: String? = null
    var callToAction_set = false
    var clickUrl: String? = null
    var clickUrl_set = false
    var headline: String? = null
    var headline_set = false
    var landingPageUrl: String? = null
    var landingPageUrl_set = false
    var mediaInfo: Array<DomainMatchAd.MediaInfo>? = null
    var mediaInfo_set = false
    var summary: String? = null
    var summary_set = false
    var usageType: String? = null
    var usageType_set = false
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          assetId = longAdapter.fromJson(reader)
          assetId_set = true
        }
        1 -> {
          assetIndex = integerAdapter.fromJson(reader)
          assetIndex_set = true
        }
        2 -> {
          callToAction = stringAdapter.fromJson(reader)
          callToAction_set = true
        }
        3 -> {
          clickUrl = stringAdapter.fromJson(reader)
          clickUrl_set = true
        }
        4 -> {
          headline = stringAdapter.fromJson(reader)
          headline_set = true
        }
        5 -> {
          landingPageUrl = stringAdapter.fromJson(reader)
          landingPageUrl_set = true
        }
        6 -> {
          mediaInfo = mediaInfoArrayAdapter.fromJson(reader)
          mediaInfo_set = true
        }
        7 -> {
          summary = stringAdapter.fromJson(reader)
          summary_set = true
        }
        8 -> {
          usageType = stringAdapter.fromJson(reader)
          usageType_set = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Properties for absent keys keep this instance's defaults, while a key present with null
    // assigns null.
    val result = DomainMatchAd.Assets(
    )
    if (assetId_set) {
      result.assetId = assetId
    }
    if (assetIndex_set) {
      result.assetIndex = assetIndex
    }
    if (callToAction_set) {
      result.callToAction = callToAction
    }
    if (clickUrl_set) {
      result.clickUrl = clickUrl
    }
    if (headline_set) {
      result.headline = headline
    }
    if (landingPageUrl_set) {
      result.landingPageUrl = landingPageUrl
    }
    if (mediaInfo_set) {
      result.mediaInfo = mediaInfo
    }
    if (summary_set) {
      result.summary = summary
    }
    if (usageType_set) {
      result.usageType = usageType
    }
    return result
  }

  /**
   * Throws on a null Assets instead of writing JSON null. For every one of the nine properties it
   * calls the matching delegate, whether the property is null or not.
   */
  override fun toJson(writer: JsonWriter, value: DomainMatchAd.Assets?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("assetId")
    longAdapter.toJson(writer, value.assetId)
    writer.name("assetIndex")
    integerAdapter.toJson(writer, value.assetIndex)
    writer.name("callToAction")
    stringAdapter.toJson(writer, value.callToAction)
    writer.name("clickUrl")
    stringAdapter.toJson(writer, value.clickUrl)
    writer.name("headline")
    stringAdapter.toJson(writer, value.headline)
    writer.name("landingPageUrl")
    stringAdapter.toJson(writer, value.landingPageUrl)
    writer.name("mediaInfo")
    mediaInfoArrayAdapter.toJson(writer, value.mediaInfo)
    writer.name("summary")
    stringAdapter.toJson(writer, value.summary)
    writer.name("usageType")
    stringAdapter.toJson(writer, value.usageType)
    writer.endObject()
  }

  /**
   * 42 is 20 characters for GeneratedJsonAdapter, plus 2 for the parentheses, plus 20 for
   * DomainMatchAd.Assets.
   */
  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter").append('(').append("DomainMatchAd.Assets").append(')')
  }
}
