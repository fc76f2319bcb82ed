/*
 * Converts PlacePickerSearchResponse to and from a JSON object with the required keys "places" and
 * "q". The list uses a parameterized List<PlaceResult> adapter and q uses Moshi's String adapter.
 * fromJson fills both slots in any key order, ignores other keys, and takes the last value when a
 * key repeats. toJson writes "places" then "q".
 */
package ai.zalvilix.wire.models.responses

import ai.zalvilix.wire.models.PlaceResult
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.Types

@Suppress("UNCHECKED_CAST")
class PlacePickerSearchResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PlacePickerSearchResponse>() {
  /**
   * Index 0 is "places" and 1 is "q", matching the branches in fromJson; reordering this list
   * without the branches would swap the fields.
   */
  private val options: Options = Options.of("places", "q")

  private val placesAdapter: JsonAdapter<List<PlaceResult>> = moshi.adapter(
      Types.newParameterizedType(List::class.java, PlaceResult::class.java), emptySet(), "places")

  private val qAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "q")

  override fun fromJson(reader: JsonReader): PlacePickerSearchResponse {
    var places: List<PlaceResult>? = null
    var q: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> places = placesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("places", "places",
            reader)
        // A JSON null for q throws immediately; a missing q is only detected when the object is
        // built.
        1 -> q = qAdapter.fromJson(reader) ?: throw Util.unexpectedNull("q", "q", reader)
        else -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The arguments are checked in order, so if both keys are absent the error reports "places",
    // not "q".
    return PlacePickerSearchResponse(
        places = places ?: throw Util.missingProperty("places", "places", reader),
        q = q ?: throw Util.missingProperty("q", "q", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: PlacePickerSearchResponse?): Unit {
    if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("places")
    placesAdapter.toJson(writer, value_.places)
    // The output key order is fixed here regardless of the order the input used.
    writer.name("q")
    qAdapter.toJson(writer, value_.q)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(PlacePickerSearchResponse)"
}
