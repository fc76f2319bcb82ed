/*
 * Converts PlaceSearchResponse to and from a JSON object with one places key. A List<Place>
 * adapter obtained from Moshi reads and writes the list, and it handles each element with the
 * adapter Moshi provides for Place.
 */
package ai.zalvilix.wire.models


import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.JsonReader.Options

import com.squareup.moshi.Types

import com.squareup.moshi.internal.Util

public class PlaceSearchResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PlaceSearchResponse>() {
  private val options: Options = Options.of("places")

  /**
   * The parameterized type asks Moshi for a list adapter rather than an adapter for a single
   * Place.
   */
  private val placesAdapter: JsonAdapter<List<Place>> =
      moshi.adapter<List<Place>>(Types.newParameterizedType(List::class.java, Place::class.java), emptySet(), "places")

  override fun toString(): String = buildString(41) { append("GeneratedJsonAdapter(").append("PlaceSearchResponse").append(')') }

  override fun fromJson(reader: JsonReader): PlaceSearchResponse {
    var places: List<Place>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          places = placesAdapter.fromJson(reader)
          // A JSON null for places throws here. An absent key throws only at construction below,
          // after the whole object has been read.
          if (places == null) throw Util.unexpectedNull("places", "places", reader)
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PlaceSearchResponse(
        places = places ?: throw Util.missingProperty("places", "places", reader)
        )
  }

  override fun toJson(writer: JsonWriter, value_: PlaceSearchResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("places")
    placesAdapter.toJson(writer, value_.places)
    writer.endObject()
  }
}
