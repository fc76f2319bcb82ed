/*
 * Converts between a JSON object and Meta with Moshi, covering two nullable booleans, a serveType
 * string and a nested SlotData object. fromJson matches each key against options, decodes its
 * value through the delegate adapter for that type and notes which keys appeared, then copies only
 * those onto a new Meta. toJson writes all four keys in options order through the same delegates.
 */
package com.quatador.mobile.ads.sponsoredmoments.display.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class MetaJsonAdapter(moshi: Moshi) : JsonAdapter<Meta>() {
  /**
   * Each name's position is the index selectName returns, so the when branches in fromJson must
   * keep this numbering.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "exclusive",
      "isTrusted",
      "serveType",
      "slotData"
  )

  /**
   * Boxed Boolean type, so a JSON null decodes to null instead of failing; exclusive and isTrusted
   * share this instance.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "exclusive")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "serveType")

  private val slotDataAdapter: JsonAdapter<SlotData?> = moshi.adapter(SlotData::class.java,
      emptySet(), "slotData")

  public override fun fromJson(reader: JsonReader): Meta {
    var exclusive: Boolean? = null
    var isTrusted: Boolean? = null
    var serveType: String? = null
    var slotData: SlotData? = null
    var exclusiveSet = false
    var isTrustedSet = false
    var serveTypeSet = false
    var slotDataSet = false

    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key is decoded again and its later value wins.
      when (reader.selectName(options)) {
        0 -> {
          exclusive = nullableBooleanAdapter.fromJson(reader)
          exclusiveSet = true
        }
        1 -> {
          isTrusted = nullableBooleanAdapter.fromJson(reader)
          isTrustedSet = true
        }
        2 -> {
          serveType = nullableStringAdapter.fromJson(reader)
          serveTypeSet = true
        }
        3 -> {
          slotData = slotDataAdapter.fromJson(reader)
          slotDataSet = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Meta is built only after endObject, so a malformed object throws before any instance is
    // returned.
    val result = Meta()
    if (exclusiveSet) {
      result.exclusive = exclusive
    }
    if (isTrustedSet) {
      result.isTrusted = isTrusted
    }
    if (serveTypeSet) {
      result.serveType = serveType
    }
    if (slotDataSet) {
      result.slotData = slotData
    }
    return result
  }

  public override fun toJson(writer: JsonWriter, value_: Meta?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("exclusive")
    nullableBooleanAdapter.toJson(writer, value_.exclusive)
    writer.name("isTrusted")
    nullableBooleanAdapter.toJson(writer, value_.isTrusted)
    writer.name("serveType")
    nullableStringAdapter.toJson(writer, value_.serveType)
    writer.name("slotData")
    slotDataAdapter.toJson(writer, value_.slotData)
    writer.endObject()
  }

  /**
   * Capacity 26 is the exact length of GeneratedJsonAdapter(Meta).
   */
  public override fun toString(): String = buildString(26) {
      append("GeneratedJsonAdapter(").append("Meta").append(')')
  }
}
