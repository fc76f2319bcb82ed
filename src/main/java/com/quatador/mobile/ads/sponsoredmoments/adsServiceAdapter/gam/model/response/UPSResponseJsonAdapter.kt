/*
 * Reads and writes UPSResponse JSON by hand for Moshi. fromJson walks the object, matches only the
 * axid key through the options table and skips every other name and value. It then copies the
 * value onto a new instance only if the key appeared. toJson always writes the axid name and
 * rejects a null value object.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class UPSResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<UPSResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("axid")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "axid")

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter")
      append('(')
      append("UPSResponse")
      append(')')
  }

  public override fun fromJson(reader: JsonReader): UPSResponse {
    var axid: String? = null
    var axid_set: Boolean = false

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          axid = stringAdapter.fromJson(reader)
          axid_set = true
        }
      }
    }
    reader.endObject()

    return UPSResponse().apply {
        // When the key is absent, the flag leaves the field at its declared null default instead
        // of assigning it.
        if (axid_set) {
            this.axid = axid
        }
    }
  }

  public override fun toJson(writer: JsonWriter, `value`: UPSResponse?) {
    if (`value` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("axid")
    stringAdapter.toJson(writer, `value`.axid)
    writer.endObject()
  }
}
