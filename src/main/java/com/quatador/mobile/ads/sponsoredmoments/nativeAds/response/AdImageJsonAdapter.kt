/*
 * Converts AdImage to and from a JSON object with the keys height, tag, url and width. fromJson
 * reads each known key into a nullable local and rejects an explicit JSON null. It then builds an
 * AdImage that keeps the class default for any key that never appeared. toJson always writes all
 * four keys.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AdImageJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AdImage>() {
  private val options: JsonReader.Options = JsonReader.Options.of("height", "tag", "url", "width")

  private val intAdapter: JsonAdapter<Int> =
      moshi.adapter(Int::class.java, emptySet(), "height")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "tag")

  override fun toString(): String = "GeneratedJsonAdapter(AdImage)".toString()

  override fun fromJson(reader: JsonReader): AdImage {
    // A null local marks a key not yet seen. Since a present null throws, a null after the loop
    // can only mean the key was absent.
    var height: Int? = null
    var tag: String? = null
    var url: String? = null
    var width: Int? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // Util.unexpectedNull builds a JsonDataException that names the property and the JSON
          // path, so {"height":null} fails instead of yielding 0.
          height = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("height", "height",
              reader)
        }
        1 -> {
          tag = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tag", "tag", reader)
        }
        2 -> {
          url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
        }
        3 -> {
          width = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("width", "width", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"url":"a","extra":1} yields width 0, height 0, the default tag and url "a";
    // the extra key was skipped in the loop.
    return AdImage().apply {
      this.height = height ?: this.height
      this.tag = tag ?: this.tag
      this.url = url ?: this.url
      this.width = width ?: this.width
    }
  }

  override fun toJson(writer: JsonWriter, value: AdImage?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("height")
    intAdapter.toJson(writer, value.height)
    writer.name("tag")
    stringAdapter.toJson(writer, value.tag)
    writer.name("url")
    stringAdapter.toJson(writer, value.url)
    writer.name("width")
    intAdapter.toJson(writer, value.width)
    writer.endObject()
  }
}
