/*
 * Converts a JSON object to and from SlotData with Moshi, treating each of its nine keys as a
 * nullable string through one shared String adapter. fromJson loops over the keys, maps each to an
 * index through options, decodes it and sets a matching presence flag. After endObject it builds a
 * SlotData and copies across only the flagged values. toJson emits all nine names in the same
 * alphabetical order as options, writing trusted_custom under its JSON name rather than the
 * property name.
 */
package com.quatador.mobile.ads.sponsoredmoments.display.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class SlotDataJsonAdapter(moshi: Moshi) : JsonAdapter<SlotData>() {
  /**
   * Sorted alphabetically, so trusted_custom sits last at index 8 even though trustedCustom is the
   * first property of SlotData; the when indices below must match these positions.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "companion",
      "delivery",
      "exclusive",
      "expires",
      "freqcapped",
      "pacing",
      "pvid",
      "redirect",
      "trusted_custom"
  )

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "companion")

  public override fun fromJson(reader: JsonReader): SlotData {
    var companion: String? = null
    var delivery: String? = null
    var exclusive: String? = null
    var expires: String? = null
    var freqcapped: String? = null
    var pacing: String? = null
    var pvid: String? = null
    var redirect: String? = null
    var trustedCustom: String? = null
    // Flags separate a key that was present with a null value from one that never appeared; either
    // way the property ends up null here, since SlotData defaults every field to null.
    var companionSet = false
    var deliverySet = false
    var exclusiveSet = false
    var expiresSet = false
    var freqcappedSet = false
    var pacingSet = false
    var pvidSet = false
    var redirectSet = false
    var trustedCustomSet = false

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          companion = nullableStringAdapter.fromJson(reader)
          companionSet = true
        }
        1 -> {
          delivery = nullableStringAdapter.fromJson(reader)
          deliverySet = true
        }
        2 -> {
          // exclusive is text here, so a JSON boolean such as true makes the String adapter throw,
          // unlike the Boolean exclusive on Meta.
          exclusive = nullableStringAdapter.fromJson(reader)
          exclusiveSet = true
        }
        3 -> {
          expires = nullableStringAdapter.fromJson(reader)
          expiresSet = true
        }
        4 -> {
          freqcapped = nullableStringAdapter.fromJson(reader)
          freqcappedSet = true
        }
        5 -> {
          pacing = nullableStringAdapter.fromJson(reader)
          pacingSet = true
        }
        6 -> {
          pvid = nullableStringAdapter.fromJson(reader)
          pvidSet = true
        }
        7 -> {
          redirect = nullableStringAdapter.fromJson(reader)
          redirectSet = true
        }
        8 -> {
          trustedCustom = nullableStringAdapter.fromJson(reader)
          trustedCustomSet = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // endObject must follow the loop so the reader leaves this object and a parent adapter such as
    // Meta's can continue with its next key.
    reader.endObject()
    val result = SlotData()
    if (companionSet) {
      result.companion = companion
    }
    if (deliverySet) {
      result.delivery = delivery
    }
    if (exclusiveSet) {
      result.exclusive = exclusive
    }
    if (expiresSet) {
      result.expires = expires
    }
    if (freqcappedSet) {
      result.freqcapped = freqcapped
    }
    if (pacingSet) {
      result.pacing = pacing
    }
    if (pvidSet) {
      result.pvid = pvid
    }
    if (redirectSet) {
      result.redirect = redirect
    }
    if (trustedCustomSet) {
      result.trustedCustom = trustedCustom
    }
    return result
  }

  public override fun toJson(writer: JsonWriter, value_: SlotData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("companion")
    nullableStringAdapter.toJson(writer, value_.companion)
    writer.name("delivery")
    nullableStringAdapter.toJson(writer, value_.delivery)
    writer.name("exclusive")
    nullableStringAdapter.toJson(writer, value_.exclusive)
    writer.name("expires")
    nullableStringAdapter.toJson(writer, value_.expires)
    writer.name("freqcapped")
    nullableStringAdapter.toJson(writer, value_.freqcapped)
    writer.name("pacing")
    nullableStringAdapter.toJson(writer, value_.pacing)
    writer.name("pvid")
    nullableStringAdapter.toJson(writer, value_.pvid)
    writer.name("redirect")
    nullableStringAdapter.toJson(writer, value_.redirect)
    writer.name("trusted_custom")
    nullableStringAdapter.toJson(writer, value_.trustedCustom)
    writer.endObject()
  }

  /**
   * Capacity 30 matches GeneratedJsonAdapter(SlotData): a 21-character prefix, 8 for the name and
   * one closing parenthesis.
   */
  public override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("SlotData").append(')')
  }
}
