/*
 * Reads and writes an Offer as a JSON object with Moshi. fromJson matches each key against
 * options, decodes content through a list adapter built for List<Content> and type through the
 * String adapter, and sets on a new Offer only the keys it actually saw. toJson writes content
 * then type, following the options order rather than the class's.
 */
package com.quatador.mobile.ads.sponsoredmoments.display.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class OfferJsonAdapter(moshi: Moshi) : JsonAdapter<Offer>() {
  private val options: JsonReader.Options = JsonReader.Options.of(
      "content",
      "type"
  )

  /**
   * Types.newParameterizedType keeps the Content element type, so each list item is decoded as a
   * Content object rather than a raw map.
   */
  private val nullableListOfContentAdapter: JsonAdapter<List<Content>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Content::class.java), emptySet(),
      "content")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "type")

  public override fun fromJson(reader: JsonReader): Offer {
    var content: List<Content>? = null
    var type: String? = null
    var contentSet = false
    var typeSet = false

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          content = nullableListOfContentAdapter.fromJson(reader)
          contentSet = true
        }
        1 -> {
          type = nullableStringAdapter.fromJson(reader)
          typeSet = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val result = Offer()
    if (contentSet) {
      result.content = content
    }
    if (typeSet) {
      result.type = type
    }
    return result
  }

  public override fun toJson(writer: JsonWriter, value_: Offer?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("content")
    nullableListOfContentAdapter.toJson(writer, value_.content)
    writer.name("type")
    nullableStringAdapter.toJson(writer, value_.type)
    writer.endObject()
  }

  /**
   * Capacity 27 is the exact length of GeneratedJsonAdapter(Offer): 21 characters of prefix, 5 of
   * name and the closing parenthesis.
   */
  public override fun toString(): String = buildString(27) {
      append("GeneratedJsonAdapter(").append("Offer").append(')')
  }
}
