/*
 * Converts a DomainMatchAd.Data between JSON and Kotlin using a single recognized key. Its object
 * value is parsed by Moshi's adapter for DomainMatchAd.ResponseData and stored in the number
 * property.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class DomainMatchAd_DataJsonAdapter(moshi: Moshi) : JsonAdapter<DomainMatchAd.Data>() {
  /**
   * This is the only name matched. Any other key is skipped, so an object without this one yields
   * a Data whose number is left at its default.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("5682471")

  private val responseDataAdapter: JsonAdapter<DomainMatchAd.ResponseData?> =
      moshi.adapter(DomainMatchAd.ResponseData::class.java, emptySet(), "number")

  override fun fromJson(reader: JsonReader): DomainMatchAd.Data {
    reader.beginObject()
    var response: DomainMatchAd.ResponseData? = null
    var response_set = false
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          response = responseDataAdapter.fromJson(reader)
          response_set = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val result = DomainMatchAd.Data(
    )
    if (response_set) {
      // The local response and the property number hold the same value under different names.
      result.number = response
    }
    return result
  }

  override fun toJson(writer: JsonWriter, value: DomainMatchAd.Data?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("5682471")
    responseDataAdapter.toJson(writer, value.number)
    writer.endObject()
  }

  /**
   * 40 is 20 characters for GeneratedJsonAdapter, plus 2 for the parentheses, plus 18 for
   * DomainMatchAd.Data.
   */
  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter").append('(').append("DomainMatchAd.Data").append(')')
  }
}
