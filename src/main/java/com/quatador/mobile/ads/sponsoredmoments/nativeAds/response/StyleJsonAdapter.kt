/*
 * Translates the one-letter JSON keys h, w, x and y to and from Style's height, width and position
 * fields, using one nullable Int adapter for all four.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds.response

import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.model.response.ResponseStrings
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class StyleJsonAdapter(moshi: Moshi) : JsonAdapter<Style>() {
  private val options: JsonReader.Options = JsonReader.Options.of("h", "w", "x", "y")

  /**
   * The boxed Integer type is requested so that a JSON null reads as null instead of failing. A
   * whole-valued number like 12.0 reads as 12, while 12.5 fails.
   */
  private val integerAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "h")

  override fun fromJson(reader: JsonReader): Style {
    var height: Int? = null
    var width: Int? = null
    var positionX: Int? = null
    var positionY: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Indices 0 to 3 follow the options order h, w, x, y; any other key gives -1 and is skipped.
      when (reader.selectName(options)) {
        0 -> height = integerAdapter.fromJson(reader)
        1 -> width = integerAdapter.fromJson(reader)
        2 -> positionX = integerAdapter.fromJson(reader)
        3 -> positionY = integerAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val style = Style()
    style.height = height
    style.width = width
    style.positionX = positionX
    style.positionY = positionY
    return style
  }

  override fun toJson(writer: JsonWriter, value: Style?) {
    // A null Style throws here; nullSafe() must wrap the adapter to write null.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("h")
    integerAdapter.toJson(writer, value.height)
    writer.name("w")
    integerAdapter.toJson(writer, value.width)
    writer.name("x")
    integerAdapter.toJson(writer, value.positionX)
    writer.name("y")
    integerAdapter.toJson(writer, value.positionY)
    writer.endObject()
  }

  override fun toString(): String {
    return ResponseStrings.buildString(
            27,
            "GeneratedJsonAdapter(Style)",
            "StringBuilder(capacity).…builderAction).toString()"
    )
  }
}
