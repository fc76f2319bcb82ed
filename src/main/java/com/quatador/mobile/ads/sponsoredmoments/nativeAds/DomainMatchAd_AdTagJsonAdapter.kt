/*
 * Converts the ad-tag JSON object to a DomainMatchAd.AdTag and back, using Moshi's streaming
 * JsonReader and JsonWriter. Reading matches each key against a fixed name table and parses its
 * value with one of four shared delegate adapters. Each value is held in a local with a presence
 * flag, and only after the whole object is consumed does it build a default AdTag and copy in the
 * keys that appeared. Writing walks the same properties in the same order and emits every key. The
 * delegate adapters are looked up once in the constructor and reused in both directions.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class DomainMatchAd_AdTagJsonAdapter(moshi: Moshi) : JsonAdapter<DomainMatchAd.AdTag>() {
  /**
   * The position of each name here is its branch number in fromJson's when, so names and branches
   * must stay aligned: "ad_feedback_beacon" is 0, "assets" is 3 and "uuid" is 34. Inserting or
   * reordering a name shifts every later index. A key that differs in case or spelling from these,
   * such as "callToaction", is not matched and falls into the skip branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("ad_feedback_beacon",
      "advertiser_id", "afb_cfg_url", "assets", "callToAction", "clickUrl", "creativeLanguage",
      "dpaDeepLinking", "headline", "hqImage", "hqImageHeight", "hqImageWidth", "image",
      "imageHeight", "imageWidth", "landingUrl", "objective", "origImg", "origImgHeight",
      "origImgWidth", "secHqImage", "secImage", "secOrigImg", "source", "sponsoredByLabel",
      "summary", "textInImageOverlapSecHqImage", "textInImageOverlapSecOrigImg",
      "textInImagePctSecHqImage", "textInImagePctSecOrigImg", "thirdPartyTrackingClickUrl",
      "thumbnailImage", "thumbnailImageHeight", "thumbnailImageWidth", "uuid")

  /**
   * One String adapter serves all twenty-five string keys, although it is requested under the
   * first key's name. Its type admits null, as does integerAdapter's, unlike booleanAdapter's.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "adFeedbackBeacon")

  /**
   * Parses "assets" as a JSON array into Array<DomainMatchAd.Assets>, handing each element to
   * whatever adapter this Moshi instance holds for DomainMatchAd.Assets.
   */
  private val assetsArrayAdapter: JsonAdapter<Array<DomainMatchAd.Assets>?> =
      moshi.adapter(Types.arrayOf(DomainMatchAd.Assets::class.java), emptySet(), "assets")

  /**
   * Requested for the primitive boolean type, unlike the boxed Int below, and dpaDeepLinking is
   * the only key whose parsed value fromJson checks for null.
   */
  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "dpaDeepLinking")

  /**
   * Boxed Int (javaObjectType), so the eight width and height properties can hold null. A number
   * that does not fit an Int or has a fraction fails inside this adapter.
   */
  private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "hqImageHeight")

  /**
   * Expects the reader positioned at the start of an object and leaves it just past the matching
   * closing brace. Keys may come in any order. A key repeated in the input is parsed each time and
   * the last value wins, because each branch simply overwrites its local.
   */
  override fun fromJson(reader: JsonReader): DomainMatchAd.AdTag {
    reader.beginObject()
    // Each _set flag separates an absent key from one present with null: {} leaves the AdTag
    // default in place, while {"headline":null} sets headline_set and later writes null over the
    // default.
    var adFeedbackBeacon: String? = null
    var adFeedbackBeacon_set = false
    var advertiserId: String? = null
    var advertiserId_set = false
    var afbCfgUrl: String? = null
    var afbCfgUrl_set = false
    var assets: Array<DomainMatchAd.Assets>? = null
    var assets_set = false
    var callToAction: String? = null
    var callToAction_set = false
    var clickUrl: String? = null
    var clickUrl_set = false
    var creativeLanguage: String? = null
    var creativeLanguage_set = false
    // There is no _set flag here: the loop only ever leaves this non-null, so the value itself
    // doubles as the presence marker.
    var dpaDeepLinking: Boolean? = null
    var headline: String? = null
    var headline_set = false
    var hqImage: String? = null
    var hqImage_set = false
    var hqImageHeight: Int? = null
    var hqImageHeight_set = false
    var hqImageWidth: Int? = null
    var hqImageWidth_set = false
    var image: String? = null
    var image_set = false
    var imageHeight: Int? = null
    var imageHeight_set = false
    var imageWidth: Int? = null
    var imageWidth_set = false
    var landingUrl: String? = null
    var landingUrl_set = false
    var objective: String? = null
    var objective_set = false
    var origImg: String? = null
    var origImg_set = false
    var origImgHeight: Int? = null
    var origImgHeight_set = false
    var origImgWidth: Int? = null
    var origImgWidth_set = false
    var secHqImage: String? = null
    var secHqImage_set = false
    var secImage: String? = null
    var secImage_set = false
    var secOrigImg: String? = null
    var secOrigImg_set = false
    var source: String? = null
    var source_set = false
    var sponsoredByLabel: String? = null
    var sponsoredByLabel_set = false
    var summary: String? = null
    var summary_set = false
    var textInImageOverlapSecHqImage: String? = null
    var textInImageOverlapSecHqImage_set = false
    var textInImageOverlapSecOrigImg: String? = null
    var textInImageOverlapSecOrigImg_set = false
    var textInImagePctSecHqImage: String? = null
    var textInImagePctSecHqImage_set = false
    var textInImagePctSecOrigImg: String? = null
    var textInImagePctSecOrigImg_set = false
    var thirdPartyTrackingClickUrl: String? = null
    var thirdPartyTrackingClickUrl_set = false
    var thumbnailImage: String? = null
    var thumbnailImage_set = false
    var thumbnailImageHeight: Int? = null
    var thumbnailImageHeight_set = false
    var thumbnailImageWidth: Int? = null
    var thumbnailImageWidth_set = false
    var uuid: String? = null
    var uuid_set = false
    // hasNext turns false at this object's closing brace, so the loop visits each name/value pair
    // of this level once. Nested arrays and objects are consumed whole by the delegate adapters.
    while (reader.hasNext()) {
      // selectName returns the name's index in options, or -1 when the name is not in the table.
      // In that case the name is still unread, and the -1 branch must consume it.
      when (reader.selectName(options)) {
        0 -> {
          adFeedbackBeacon = stringAdapter.fromJson(reader)
          adFeedbackBeacon_set = true
        }
        1 -> {
          advertiserId = stringAdapter.fromJson(reader)
          advertiserId_set = true
        }
        2 -> {
          afbCfgUrl = stringAdapter.fromJson(reader)
          afbCfgUrl_set = true
        }
        3 -> {
          assets = assetsArrayAdapter.fromJson(reader)
          assets_set = true
        }
        4 -> {
          callToAction = stringAdapter.fromJson(reader)
          callToAction_set = true
        }
        5 -> {
          clickUrl = stringAdapter.fromJson(reader)
          clickUrl_set = true
        }
        6 -> {
          creativeLanguage = stringAdapter.fromJson(reader)
          creativeLanguage_set = true
        }
        7 -> {
          dpaDeepLinking = booleanAdapter.fromJson(reader)
          // A JSON null for this key is rejected with an exception naming the property and the
          // reader's path rather than being stored. An absent key is accepted and keeps the
          // default.
          if (dpaDeepLinking == null) {
            throw Util.unexpectedNull("dpaDeepLinking", "dpaDeepLinking", reader)
          }
        }
        8 -> {
          headline = stringAdapter.fromJson(reader)
          headline_set = true
        }
        9 -> {
          hqImage = stringAdapter.fromJson(reader)
          hqImage_set = true
        }
        10 -> {
          hqImageHeight = integerAdapter.fromJson(reader)
          hqImageHeight_set = true
        }
        11 -> {
          hqImageWidth = integerAdapter.fromJson(reader)
          hqImageWidth_set = true
        }
        12 -> {
          image = stringAdapter.fromJson(reader)
          image_set = true
        }
        13 -> {
          imageHeight = integerAdapter.fromJson(reader)
          imageHeight_set = true
        }
        14 -> {
          imageWidth = integerAdapter.fromJson(reader)
          imageWidth_set = true
        }
        15 -> {
          landingUrl = stringAdapter.fromJson(reader)
          landingUrl_set = true
        }
        16 -> {
          objective = stringAdapter.fromJson(reader)
          objective_set = true
        }
        17 -> {
          origImg = stringAdapter.fromJson(reader)
          origImg_set = true
        }
        18 -> {
          origImgHeight = integerAdapter.fromJson(reader)
          origImgHeight_set = true
        }
        19 -> {
          origImgWidth = integerAdapter.fromJson(reader)
          origImgWidth_set = true
        }
        20 -> {
          secHqImage = stringAdapter.fromJson(reader)
          secHqImage_set = true
        }
        21 -> {
          secImage = stringAdapter.fromJson(reader)
          secImage_set = true
        }
        22 -> {
          secOrigImg = stringAdapter.fromJson(reader)
          secOrigImg_set = true
        }
        23 -> {
          source = stringAdapter.fromJson(reader)
          source_set = true
        }
        24 -> {
          sponsoredByLabel = stringAdapter.fromJson(reader)
          sponsoredByLabel_set = true
        }
        25 -> {
          summary = stringAdapter.fromJson(reader)
          summary_set = true
        }
        26 -> {
          textInImageOverlapSecHqImage = stringAdapter.fromJson(reader)
          textInImageOverlapSecHqImage_set = true
        }
        27 -> {
          textInImageOverlapSecOrigImg = stringAdapter.fromJson(reader)
          textInImageOverlapSecOrigImg_set = true
        }
        28 -> {
          textInImagePctSecHqImage = stringAdapter.fromJson(reader)
          textInImagePctSecHqImage_set = true
        }
        29 -> {
          textInImagePctSecOrigImg = stringAdapter.fromJson(reader)
          textInImagePctSecOrigImg_set = true
        }
        30 -> {
          thirdPartyTrackingClickUrl = stringAdapter.fromJson(reader)
          thirdPartyTrackingClickUrl_set = true
        }
        31 -> {
          thumbnailImage = stringAdapter.fromJson(reader)
          thumbnailImage_set = true
        }
        32 -> {
          thumbnailImageHeight = integerAdapter.fromJson(reader)
          thumbnailImageHeight_set = true
        }
        33 -> {
          thumbnailImageWidth = integerAdapter.fromJson(reader)
          thumbnailImageWidth_set = true
        }
        34 -> {
          uuid = stringAdapter.fromJson(reader)
          uuid_set = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both calls are needed: skipName consumes the unmatched key and skipValue discards its
          // value, including any nested object or array, so that the next hasNext sees the
          // following pair.
          reader.skipValue()
        }
      }
    }
    // Consumes the closing brace. It must come after the loop so the reader ends at the depth
    // where it started.
    reader.endObject()
    // Built with the no-argument constructor, so every property not copied below keeps whatever
    // default AdTag declares.
    val result = DomainMatchAd.AdTag(
    )
    // Copying only the flagged properties lets an explicit null override a default while an absent
    // key leaves it alone.
    if (adFeedbackBeacon_set) {
      result.adFeedbackBeacon = adFeedbackBeacon
    }
    if (advertiserId_set) {
      result.advertiserId = advertiserId
    }
    if (afbCfgUrl_set) {
      result.afbCfgUrl = afbCfgUrl
    }
    if (assets_set) {
      result.assets = assets
    }
    if (callToAction_set) {
      result.callToAction = callToAction
    }
    if (clickUrl_set) {
      result.clickUrl = clickUrl
    }
    if (creativeLanguage_set) {
      result.creativeLanguage = creativeLanguage
    }
    // The Elvis operator keeps result's own default when the key was absent, since that is the
    // only case in which dpaDeepLinking is still null.
    result.dpaDeepLinking = dpaDeepLinking ?: result.dpaDeepLinking
    if (headline_set) {
      result.headline = headline
    }
    if (hqImage_set) {
      result.hqImage = hqImage
    }
    if (hqImageHeight_set) {
      result.hqImageHeight = hqImageHeight
    }
    if (hqImageWidth_set) {
      result.hqImageWidth = hqImageWidth
    }
    if (image_set) {
      result.image = image
    }
    if (imageHeight_set) {
      result.imageHeight = imageHeight
    }
    if (imageWidth_set) {
      result.imageWidth = imageWidth
    }
    if (landingUrl_set) {
      result.landingUrl = landingUrl
    }
    if (objective_set) {
      result.objective = objective
    }
    if (origImg_set) {
      result.origImg = origImg
    }
    if (origImgHeight_set) {
      result.origImgHeight = origImgHeight
    }
    if (origImgWidth_set) {
      result.origImgWidth = origImgWidth
    }
    if (secHqImage_set) {
      result.secHqImage = secHqImage
    }
    if (secImage_set) {
      result.secImage = secImage
    }
    if (secOrigImg_set) {
      result.secOrigImg = secOrigImg
    }
    if (source_set) {
      result.source = source
    }
    if (sponsoredByLabel_set) {
      result.sponsoredByLabel = sponsoredByLabel
    }
    if (summary_set) {
      result.summary = summary
    }
    if (textInImageOverlapSecHqImage_set) {
      result.textInImageOverlapSecHqImage = textInImageOverlapSecHqImage
    }
    if (textInImageOverlapSecOrigImg_set) {
      result.textInImageOverlapSecOrigImg = textInImageOverlapSecOrigImg
    }
    if (textInImagePctSecHqImage_set) {
      result.textInImagePctSecHqImage = textInImagePctSecHqImage
    }
    if (textInImagePctSecOrigImg_set) {
      result.textInImagePctSecOrigImg = textInImagePctSecOrigImg
    }
    if (thirdPartyTrackingClickUrl_set) {
      result.thirdPartyTrackingClickUrl = thirdPartyTrackingClickUrl
    }
    if (thumbnailImage_set) {
      result.thumbnailImage = thumbnailImage
    }
    if (thumbnailImageHeight_set) {
      result.thumbnailImageHeight = thumbnailImageHeight
    }
    if (thumbnailImageWidth_set) {
      result.thumbnailImageWidth = thumbnailImageWidth
    }
    if (uuid_set) {
      result.uuid = uuid
    }
    return result
  }

  /**
   * Calls a delegate for all 35 properties in options order, whatever their values. A null AdTag
   * is refused up front, so callers that need null output wrap this adapter with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value: DomainMatchAd.AdTag?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Uses the same wire spellings as options, including the three snake_case keys, so fromJson
    // maps each written key back to the property it came from.
    writer.name("ad_feedback_beacon")
    stringAdapter.toJson(writer, value.adFeedbackBeacon)
    writer.name("advertiser_id")
    stringAdapter.toJson(writer, value.advertiserId)
    writer.name("afb_cfg_url")
    stringAdapter.toJson(writer, value.afbCfgUrl)
    writer.name("assets")
    assetsArrayAdapter.toJson(writer, value.assets)
    writer.name("callToAction")
    stringAdapter.toJson(writer, value.callToAction)
    writer.name("clickUrl")
    stringAdapter.toJson(writer, value.clickUrl)
    writer.name("creativeLanguage")
    stringAdapter.toJson(writer, value.creativeLanguage)
    writer.name("dpaDeepLinking")
    booleanAdapter.toJson(writer, value.dpaDeepLinking)
    writer.name("headline")
    stringAdapter.toJson(writer, value.headline)
    writer.name("hqImage")
    stringAdapter.toJson(writer, value.hqImage)
    writer.name("hqImageHeight")
    integerAdapter.toJson(writer, value.hqImageHeight)
    writer.name("hqImageWidth")
    integerAdapter.toJson(writer, value.hqImageWidth)
    writer.name("image")
    stringAdapter.toJson(writer, value.image)
    writer.name("imageHeight")
    integerAdapter.toJson(writer, value.imageHeight)
    writer.name("imageWidth")
    integerAdapter.toJson(writer, value.imageWidth)
    writer.name("landingUrl")
    stringAdapter.toJson(writer, value.landingUrl)
    writer.name("objective")
    stringAdapter.toJson(writer, value.objective)
    writer.name("origImg")
    stringAdapter.toJson(writer, value.origImg)
    writer.name("origImgHeight")
    integerAdapter.toJson(writer, value.origImgHeight)
    writer.name("origImgWidth")
    integerAdapter.toJson(writer, value.origImgWidth)
    writer.name("secHqImage")
    stringAdapter.toJson(writer, value.secHqImage)
    writer.name("secImage")
    stringAdapter.toJson(writer, value.secImage)
    writer.name("secOrigImg")
    stringAdapter.toJson(writer, value.secOrigImg)
    writer.name("source")
    stringAdapter.toJson(writer, value.source)
    writer.name("sponsoredByLabel")
    stringAdapter.toJson(writer, value.sponsoredByLabel)
    writer.name("summary")
    stringAdapter.toJson(writer, value.summary)
    writer.name("textInImageOverlapSecHqImage")
    stringAdapter.toJson(writer, value.textInImageOverlapSecHqImage)
    writer.name("textInImageOverlapSecOrigImg")
    stringAdapter.toJson(writer, value.textInImageOverlapSecOrigImg)
    writer.name("textInImagePctSecHqImage")
    stringAdapter.toJson(writer, value.textInImagePctSecHqImage)
    writer.name("textInImagePctSecOrigImg")
    stringAdapter.toJson(writer, value.textInImagePctSecOrigImg)
    writer.name("thirdPartyTrackingClickUrl")
    stringAdapter.toJson(writer, value.thirdPartyTrackingClickUrl)
    writer.name("thumbnailImage")
    stringAdapter.toJson(writer, value.thumbnailImage)
    writer.name("thumbnailImageHeight")
    integerAdapter.toJson(writer, value.thumbnailImageHeight)
    writer.name("thumbnailImageWidth")
    integerAdapter.toJson(writer, value.thumbnailImageWidth)
    writer.name("uuid")
    stringAdapter.toJson(writer, value.uuid)
    writer.endObject()
  }

  /**
   * The capacity of 41 is the exact length of the result: 20 characters for GeneratedJsonAdapter,
   * 2 for the parentheses and 19 for DomainMatchAd.AdTag.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter").append('(').append("DomainMatchAd.AdTag").append(')')
  }
}
