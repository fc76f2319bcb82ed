/*
 * Converts a JSON object to and from Placement with Moshi. One String adapter decodes both name
 * and winnerType, while a parameterized List<Offer> adapter decodes offers, turning each element
 * into an Offer. fromJson keeps a presence flag per key and applies only the seen ones to a new
 * Placement; toJson always emits all three names in options order.
 */
package com.quatador.mobile.ads.sponsoredmoments.display.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class PlacementJsonAdapter(moshi: Moshi) : JsonAdapter<Placement>() {
  private val options: JsonReader.Options = JsonReader.Options.of(
      "name",
      "offers",
      "winnerType"
  )

  /**
   * The field name passed here is just the first field that uses it; the same instance is reused
   * for winnerType at index 2.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "name")

  private val nullableListOfOfferAdapter: JsonAdapter<List<Offer>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Offer::class.java), emptySet(),
      "offers")

  public override fun fromJson(reader: JsonReader): Placement {
    var name: String? = null
    var winnerType: String? = null
    var offers: List<Offer>? = null
    var nameSet = false
    var offersSet = false
    var winnerTypeSet = false

    reader.beginObject()
    while (reader.hasNext()) {
      // Example: {"winnerType":"x","extra":1,"name":null} gives index 2, then -1 (skipped), then
      // 0, so name is set to null and offers stays unset.
      when (reader.selectName(options)) {
        0 -> {
          name = nullableStringAdapter.fromJson(reader)
          nameSet = true
        }
        1 -> {
          offers = nullableListOfOfferAdapter.fromJson(reader)
          offersSet = true
        }
        2 -> {
          winnerType = nullableStringAdapter.fromJson(reader)
          winnerTypeSet = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val result = Placement()
    if (nameSet) {
      result.name = name
    }
    if (offersSet) {
      result.offers = offers
    }
    if (winnerTypeSet) {
      result.winnerType = winnerType
    }
    return result
  }

  public override fun toJson(writer: JsonWriter, value_: Placement?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("offers")
    nullableListOfOfferAdapter.toJson(writer, value_.offers)
    writer.name("winnerType")
    nullableStringAdapter.toJson(writer, value_.winnerType)
    writer.endObject()
  }

  public override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("Placement").append(')')
  }
}
