/*
 * Converts FollowWriterResponse to and from JSON with Moshi, handing the nested writer object to
 * the Author adapter taken from the supplied Moshi instance. Reading walks the object's keys,
 * keeps the last "writer" value it sees, and skips every other key with its value.
 */
package ai.zalvilix.wire.models.responses

import ai.zalvilix.wire.models.Author
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FollowWriterResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<FollowWriterResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("writer")

  private val writerAdapter: JsonAdapter<Author> = moshi.adapter(Author::class.java, emptySet(),
      "writer")

  override fun fromJson(reader: JsonReader): FollowWriterResponse {
    var writer: Author? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns 0 for "writer" and -1 for any other key, so extra fields in the payload
      // are tolerated.
      when (reader.selectName(options)) {
        0 -> writer = writerAdapter.fromJson(reader) ?: throw Util.unexpectedNull("writer_", "writer",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing "writer" key fails here, while an explicit JSON null already failed at the read
    // above.
    return FollowWriterResponse(
        writer = writer ?: throw Util.missingProperty("writer_", "writer", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: FollowWriterResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("writer")
    writerAdapter.toJson(writer, value_.writer)
    writer.endObject()
  }

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("FollowWriterResponse").append(')')
    }
}
