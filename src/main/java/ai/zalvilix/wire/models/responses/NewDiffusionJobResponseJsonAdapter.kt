/*
 * Converts a JSON object with one required key, "job", to and from NewDiffusionJobResponse. The
 * nested value is handed to Moshi's adapter for DiffusionJob. fromJson walks the object's keys,
 * keeps the value of "job" (the last one if the key repeats), skips every other key, and builds
 * the response once the object closes. toJson always writes exactly that one key.
 */
package ai.zalvilix.wire.models.responses

import ai.zalvilix.wire.models.DiffusionJob
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonReader.Options

@Suppress("UNCHECKED_CAST")
class NewDiffusionJobResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<NewDiffusionJobResponse>() {
  /**
   * selectName returns 0 for "job" and -1 for any other key, which sends that key to the skip
   * branch.
   */
  private val options: Options = Options.of("job")

  private val jobAdapter: JsonAdapter<DiffusionJob> = moshi.adapter(
      DiffusionJob::class.java, emptySet(), "job")

  override fun fromJson(reader: JsonReader): NewDiffusionJobResponse {
    var job: DiffusionJob? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null fails here, while a key that is absent is only caught by
        // missingProperty after the loop.
        0 -> job = jobAdapter.fromJson(reader) ?: throw Util.unexpectedNull("job", "job", reader)
        else -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return NewDiffusionJobResponse(
        job = job ?: throw Util.missingProperty("job", "job", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: NewDiffusionJobResponse?): Unit {
    if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("job")
    jobAdapter.toJson(writer, value_.job)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(NewDiffusionJobResponse)"
}
