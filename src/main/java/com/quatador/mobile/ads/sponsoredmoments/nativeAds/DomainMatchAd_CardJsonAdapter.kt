/*
 * Converts a DomainMatchAd.Card between JSON and Kotlin. Reading hands "data" to Moshi's adapter
 * for DomainMatchAd.Data and the other three keys to one String adapter, then copies only the keys
 * that appeared onto a default Card. Writing emits all four keys in table order.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class DomainMatchAd_CardJsonAdapter(moshi: Moshi) : JsonAdapter<DomainMatchAd.Card>() {
  /**
   * The order here decides the branch numbers, not the order of the locals in fromJson: ttl is 2
   * and vertical is 3, even though vertical's local is declared first.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("data", "source", "ttl",
      "vertical")

  private val dataAdapter: JsonAdapter<DomainMatchAd.Data?> =
      moshi.adapter(DomainMatchAd.Data::class.java, emptySet(), "data")

  private val stringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "source")

  override fun fromJson(reader: JsonReader): DomainMatchAd.Card {
    reader.beginObject()
    var data: DomainMatchAd.Data? = null
    var data_set = false
    var source: String? = null
    var source_set = false
    var vertical: String? = null
    var vertical_set = false
    var ttl: String? = null
    var ttl_set = false
    // Unknown keys are skipped with their values, and a repeated key keeps its last value.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          data = dataAdapter.fromJson(reader)
          data_set = true
        }
        1 -> {
          source = stringAdapter.fromJson(reader)
          source_set = true
        }
        2 -> {
          ttl = stringAdapter.fromJson(reader)
          ttl_set = true
        }
        3 -> {
          vertical = stringAdapter.fromJson(reader)
          vertical_set = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Properties for absent keys keep Card's defaults, while a key present with null overwrites
    // them.
    val result = DomainMatchAd.Card(
    )
    if (data_set) {
      result.data = data
    }
    if (source_set) {
      result.source = source
    }
    if (ttl_set) {
      result.ttl = ttl
    }
    if (vertical_set) {
      result.vertical = vertical
    }
    return result
  }

  override fun toJson(writer: JsonWriter, value: DomainMatchAd.Card?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    dataAdapter.toJson(writer, value.data)
    writer.name("source")
    stringAdapter.toJson(writer, value.source)
    writer.name("ttl")
    stringAdapter.toJson(writer, value.ttl)
    writer.name("vertical")
    stringAdapter.toJson(writer, value.vertical)
    writer.endObject()
  }

  /**
   * 40 is 20 characters for GeneratedJsonAdapter, plus 2 for the parentheses, plus 18 for
   * DomainMatchAd.Card.
   */
  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter").append('(').append("DomainMatchAd.Card").append(')')
  }
}
