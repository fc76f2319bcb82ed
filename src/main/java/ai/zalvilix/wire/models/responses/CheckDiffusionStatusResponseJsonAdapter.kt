/*
 * Converts CheckDiffusionStatusResponse to and from a JSON object with a single jobs key. fromJson
 * skips every other key, and it fails if jobs is null or never appears. toJson writes only the
 * jobs key.
 */
package ai.zalvilix.wire.models.responses

import ai.zalvilix.wire.models.DiffusionJob

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import com.squareup.moshi.JsonReader.Options

import com.squareup.moshi.Types

public class CheckDiffusionStatusResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CheckDiffusionStatusResponse>() {
  /**
   * With one name, selectName returns 0 for jobs and -1 for anything else.
   */
  private val options: Options = Options.of("jobs")

  private val jobsAdapter: JsonAdapter<List<DiffusionJob>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, DiffusionJob::class.java),
      emptySet(), "jobs")

  /**
   * The capacity of 50 is the 21-character prefix, the 28-character class name and the closing
   * parenthesis.
   */
  public override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("CheckDiffusionStatusResponse").append(')') }

  public override fun fromJson(reader: JsonReader): CheckDiffusionStatusResponse {
    var jobs: List<DiffusionJob>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null here throws immediately. An empty array is accepted and yields an empty
        // list.
        0 -> jobs = jobsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("jobs", "jobs",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If no jobs key appeared, the missing-property error is thrown after the object is fully
    // read.
    return CheckDiffusionStatusResponse(
        jobs = jobs ?: throw Util.missingProperty("jobs", "jobs", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: CheckDiffusionStatusResponse?) {
    if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("jobs")
    jobsAdapter.toJson(writer, value.jobs)
    writer.endObject()
  }
}
