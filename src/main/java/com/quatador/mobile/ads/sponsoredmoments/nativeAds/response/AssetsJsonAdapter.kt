/*
 * Converts Assets to and from a JSON object with the keys hasAudio, mediaInfo, styles and
 * usageType, passing each value to an adapter obtained from Moshi. fromJson records which keys
 * appeared, through per-field boolean flags or, for mediaInfo, a cleared bit in mask0. It assigns
 * only those properties on a new Assets, so missing keys stay null. toJson writes all four keys.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class AssetsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Assets?>() {
  private val options: JsonReader.Options = JsonReader.Options.of("hasAudio", "mediaInfo", "styles",
      "usageType")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "hasAudio")

  private val nullableListOfMediaInfoAdapter: JsonAdapter<List<MediaInfo>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, MediaInfo::class.java), emptySet(),
      "mediaInfo")

  private val styleAdapter: JsonAdapter<Style> = moshi.adapter(Style::class.java, emptySet(),
      "styles")

  private val stringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "usageType")

  override fun toString(): String = "GeneratedJsonAdapter(Assets)".toString()

  /**
   * The return type is nullable, yet every path that completes returns a new Assets.
   */
  override fun fromJson(reader: JsonReader): Assets? {
    var hasAudio: Boolean? = null
    // hasAudio0, styles0 and usageType0 become true when their key is read, even if its value is
    // JSON null. They decide which properties are assigned after the loop.
    var hasAudio0 = false
    var mediaInfo: List<MediaInfo>? = null
    var styles: Style? = null
    var styles0 = false
    var usageType: String? = null
    var usageType0 = false

    // mask0 decides only whether mediaInfo is assigned: index 1 clears bit 0x2, and a zero there
    // after the loop means the key appeared.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          hasAudio = nullableBooleanAdapter.fromJson(reader)
          hasAudio0 = true
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          mediaInfo = nullableListOfMediaInfoAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          styles = styleAdapter.fromJson(reader)
          styles0 = true
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          usageType = stringAdapter.fromJson(reader)
          usageType0 = true
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        -1 -> {
          // An unmatched key is skipped, name and value alike, so unknown fields never fail the
          // parse.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Assets().apply {
      if (hasAudio0) {
        this.hasAudio = hasAudio
      }
      if (mask0 and 0x2 == 0) {
        this.mediaInfo = mediaInfo
      }
      if (styles0) {
        this.styles = styles
      }
      if (usageType0) {
        this.usageType = usageType
      }
    }
  }

  override fun toJson(writer: JsonWriter, value_: Assets?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("hasAudio")
    nullableBooleanAdapter.toJson(writer, value_.hasAudio)
    writer.name("mediaInfo")
    nullableListOfMediaInfoAdapter.toJson(writer, value_.mediaInfo)
    writer.name("styles")
    styleAdapter.toJson(writer, value_.styles)
    writer.name("usageType")
    stringAdapter.toJson(writer, value_.usageType)
    writer.endObject()
  }
}
