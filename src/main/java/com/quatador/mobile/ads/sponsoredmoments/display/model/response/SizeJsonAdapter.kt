/*
 * Maps a JSON object to and from Size with Moshi, using a single String adapter for all three
 * keys. fromJson decodes each recognised key, flags it as seen and copies only the flagged values
 * onto a new Size. toJson writes height, unit and width in that alphabetical options order.
 */
package com.quatador.mobile.ads.sponsoredmoments.display.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class SizeJsonAdapter(moshi: Moshi) : JsonAdapter<Size>() {
  private val options: JsonReader.Options = JsonReader.Options.of(
      "height",
      "unit",
      "width"
  )

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "height")

  public override fun fromJson(reader: JsonReader): Size {
    var width: String? = null
    var height: String? = null
    var unit: String? = null
    var widthSet = false
    var heightSet = false
    var unitSet = false

    reader.beginObject()
    while (reader.hasNext()) {
      // Index 0 is height and 2 is width, because options is sorted alphabetically rather than
      // following the field order in Size.
      when (reader.selectName(options)) {
        0 -> {
          // The String adapter reads with nextString, which also accepts JSON numbers, so
          // {"height":250} stores the string "250"; a boolean value instead fails.
          height = nullableStringAdapter.fromJson(reader)
          heightSet = true
        }
        1 -> {
          unit = nullableStringAdapter.fromJson(reader)
          unitSet = true
        }
        2 -> {
          width = nullableStringAdapter.fromJson(reader)
          widthSet = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val result = Size()
    if (heightSet) {
      result.height = height
    }
    if (unitSet) {
      result.unit = unit
    }
    if (widthSet) {
      result.width = width
    }
    return result
  }

  public override fun toJson(writer: JsonWriter, value_: Size?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("height")
    nullableStringAdapter.toJson(writer, value_.height)
    writer.name("unit")
    nullableStringAdapter.toJson(writer, value_.unit)
    writer.name("width")
    nullableStringAdapter.toJson(writer, value_.width)
    writer.endObject()
  }

  public override fun toString(): String = buildString(26) {
      append("GeneratedJsonAdapter(").append("Size").append(')')
  }
}
