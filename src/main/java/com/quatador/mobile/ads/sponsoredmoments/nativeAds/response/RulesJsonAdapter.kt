/*
 * Moves Rules between JSON and objects using two child adapters from the Moshi instance, one for a
 * single Viewability and one for a list of them. fromJson fills four locals from the matching
 * keys, drops unknown keys, and assigns all four to a fresh Rules after the object ends. toJson
 * writes the four keys back, and whether nulls appear depends on the writer's serializeNulls
 * setting.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds.response

import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.model.response.ResponseStrings
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class RulesJsonAdapter(moshi: Moshi) : JsonAdapter<Rules>() {
  /**
   * Indices follow this order: the two static keys are 0 and 1 and the two video keys are 2 and 3,
   * with each single key placed before its 3P list.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("viewabilityDefStatic",
      "viewabilityDefStatic3P", "viewabilityDefVideo", "viewabilityDefVideo3P")

  private val viewabilityAdapter: JsonAdapter<Viewability?> = moshi.adapter<Viewability?>(Viewability::class.java, emptySet(), "viewabilityDefStatic")

  /**
   * Reads the 3P keys as a JSON array of Viewability objects; a non-array value there makes
   * reading fail.
   */
  private val listAdapter: JsonAdapter<List<Viewability>?> = moshi.adapter<List<Viewability>?>(Types.newParameterizedType(List::class.java, Viewability::class.java), emptySet(), "viewabilityDefStatic3P")

  override fun fromJson(reader: JsonReader): Rules {
    var viewabilityDefStatic: Viewability? = null
    var viewabilityDefStatic3P: List<Viewability>? = null
    var viewabilityDefVideo: Viewability? = null
    var viewabilityDefVideo3P: List<Viewability>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> viewabilityDefStatic = viewabilityAdapter.fromJson(reader)
        1 -> viewabilityDefStatic3P = listAdapter.fromJson(reader)
        2 -> viewabilityDefVideo = viewabilityAdapter.fromJson(reader)
        3 -> viewabilityDefVideo3P = listAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // All four fields are assigned even when their keys are missing, which leaves them null just
    // as the Rules defaults do.
    val rules = Rules()
    rules.viewabilityDefStatic = viewabilityDefStatic
    rules.viewabilityDefStatic3P = viewabilityDefStatic3P
    rules.viewabilityDefVideo = viewabilityDefVideo
    rules.viewabilityDefVideo3P = viewabilityDefVideo3P
    return rules
  }

  override fun toJson(writer: JsonWriter, value: Rules?) {
    // Writing null throws; wrap the adapter with nullSafe() for nullable use.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("viewabilityDefStatic")
    viewabilityAdapter.toJson(writer, value.viewabilityDefStatic)
    writer.name("viewabilityDefStatic3P")
    listAdapter.toJson(writer, value.viewabilityDefStatic3P)
    writer.name("viewabilityDefVideo")
    viewabilityAdapter.toJson(writer, value.viewabilityDefVideo)
    writer.name("viewabilityDefVideo3P")
    listAdapter.toJson(writer, value.viewabilityDefVideo3P)
    writer.endObject()
  }

  override fun toString(): String {
    return ResponseStrings.buildString(
            27,
            "GeneratedJsonAdapter(Rules)",
            "StringBuilder(capacity).…builderAction).toString()"
    )
  }
}
