/*
 * Reads and writes BreakingNewsResponse by walking the JSON object key by key. Known keys are
 * matched through options and handed to field adapters taken from the Moshi instance, and unknown
 * keys are skipped, so extra fields in a payload do not break parsing. Writing emits both keys in
 * a fixed order.
 */
package ai.zalvilix.wire.models.responses

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class BreakingNewsResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<BreakingNewsResponse>() {
  /**
   * selectName returns the index of the matched name, so 0 means "data" and 1 means "status";
   * reordering this list requires reordering the branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("data", "status")

  private val dataAdapter: JsonAdapter<BreakingNewsResponse.Data?> =
      moshi.adapter(BreakingNewsResponse.Data::class.java, emptySet(), "data")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "status")

  public override fun fromJson(reader: JsonReader): BreakingNewsResponse {
    var data: BreakingNewsResponse.Data? = null
    var status: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> data = dataAdapter.fromJson(reader)
        1 -> status = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping both the name and its value leaves the reader on the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return BreakingNewsResponse(
        data = data,
        status = status
    )
  }

  public override fun toJson(writer: JsonWriter, value_: BreakingNewsResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    dataAdapter.toJson(writer, value_.data)
    writer.name("status")
    stringAdapter.toJson(writer, value_.status)
    writer.endObject()
  }

  /**
   * The capacity 42 is the exact result length: 21 characters of prefix, 20 of the class name and
   * the closing parenthesis.
   */
  public override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("BreakingNewsResponse").append(')') }
}
