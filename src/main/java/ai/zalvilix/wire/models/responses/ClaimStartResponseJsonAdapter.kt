/*
 * Converts ClaimStartResponse to and from JSON with Moshi. fromJson reads publishers and writers
 * in any order and skips other keys, while toJson writes both in a fixed order. Both lists are
 * required, and with no optional fields the primary constructor is always called directly.
 */
package ai.zalvilix.wire.models.responses

import ai.zalvilix.wire.models.Author
import ai.zalvilix.wire.models.Publisher

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class ClaimStartResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ClaimStartResponse>() {
  /**
   * Index 0 maps to publishers and index 1 to writers in the when below.
   */
  private val options: Options = Options.of("publishers", "writers")
  public override fun fromJson(reader: JsonReader): ClaimStartResponse {
    var publishers: List<Publisher>? = null
    var writers: List<Author>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit null fails at once; a missing key fails only after the whole object is
          // read.
          publishers = publishersAdapter.fromJson(reader) ?: throw Util.unexpectedNull("publishers",
              "publishers", reader)
        }
        1 -> {
          writers = writersAdapter.fromJson(reader) ?: throw Util.unexpectedNull("writers",
              "writers", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys are skipped together with their whole value, nested or not.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"publishers":[]} throws for the missing writers key, while empty lists for both
    // keys are accepted.
    return ClaimStartResponse(
        publishers = publishers ?: throw Util.missingProperty("publishers", "publishers", reader),
        writers = writers ?: throw Util.missingProperty("writers", "writers", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, `value`: ClaimStartResponse?): Unit {
    // Writing null throws instead of emitting JSON null.
    if (`value` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("publishers")
    publishersAdapter.toJson(writer, `value`.publishers)
    writer.name("writers")
    writersAdapter.toJson(writer, `value`.writers)
    writer.endObject()
  }

  public override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("ClaimStartResponse").append(')') }

  private val publishersAdapter: JsonAdapter<List<Publisher>> = moshi.adapter(Types.newParameterizedType(List::class.java, Publisher::class.java), emptySet(), "publishers")

  private val writersAdapter: JsonAdapter<List<Author>> = moshi.adapter(Types.newParameterizedType(List::class.java, Author::class.java), emptySet(), "writers")
}
