/*
 * Reads and writes CallToActionSection as an object whose only known key is bgColor. fromJson
 * flags whether the key appeared and copies the value only in that case. toJson always writes the
 * key.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CallToActionSectionJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CallToActionSection?>() {
  private val options: JsonReader.Options = JsonReader.Options.of("bgColor")

  private val stringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "bgColor")

  override fun toString(): String = "GeneratedJsonAdapter(CallToActionSection)".toString()

  override fun fromJson(reader: JsonReader): CallToActionSection? {
    var bgColor: String? = null
    // bgColor0 separates a missing key from an explicit null. For {"bgColor":null} the flag is set
    // and null is assigned, while for {} the property keeps its default.
    var bgColor0 = false

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          bgColor = stringAdapter.fromJson(reader)
          bgColor0 = true
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CallToActionSection().apply {
      if (bgColor0) {
        this.bgColor = bgColor
      }
    }
  }

  /**
   * A null section throws instead of being written as JSON null; wrap the adapter with nullSafe()
   * where null must be allowed.
   */
  override fun toJson(writer: JsonWriter, value_: CallToActionSection?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("bgColor")
    stringAdapter.toJson(writer, value_.bgColor)
    writer.endObject()
  }
}
