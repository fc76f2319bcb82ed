/*
 * Converts DiffusionJobsResponse to and from JSON keyed jobs and cursor. jobs is required and
 * non-null. cursor may be absent, which applies the class default, or explicitly null, which
 * stores null. fromJson records which defaulted parameters were seen in a bitmask. It then either
 * calls the constructor directly or calls the synthetic defaults constructor through reflection,
 * caching that constructor in constructorRef. toJson always writes both keys, including a null
 * cursor.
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

import java.lang.reflect.Constructor

public class DiffusionJobsResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DiffusionJobsResponse>() {
  private val options: Options = Options.of("jobs", "cursor")

  private val jobsAdapter: JsonAdapter<List<DiffusionJob>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, DiffusionJob::class.java),
      emptySet(), "jobs")

  private val cursorAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "cursor")

  public override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("DiffusionJobsResponse").append(')') }

  public override fun fromJson(reader: JsonReader): DiffusionJobsResponse {
    var jobs: List<DiffusionJob>? = null
    var cursor: String? = null
    // Each set bit marks a parameter whose default still applies; -1 starts with every bit set.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> jobs = jobsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("jobs", "jobs",
            reader)
        1 -> {
          // Unlike jobs, a null cursor is accepted as a real value.
          cursor = cursorAdapter.fromJson(reader)
          // Clearing bit 1 (value 2) records that cursor was supplied, so -1 becomes 0xfffffffd.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Equality holds only when the cursor bit was cleared. For input {"jobs":[],"cursor":null},
    // mask0 is 0xfffffffd and the plain constructor runs.
    return if (mask0 == 0xfffffffd.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      DiffusionJobsResponse(
          jobs = jobs ?: throw Util.missingProperty("jobs", "jobs", reader),
          cursor = cursor
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<DiffusionJobsResponse> = this.constructorRef ?:
          DiffusionJobsResponse::class.java.getDeclaredConstructor(List::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // For input {"jobs":[]}, mask0 stays -1, so bit 1 tells the synthetic constructor to apply
      // cursor's default. The trailing null fills the marker parameter.
      localConstructor.newInstance(
          jobs ?: throw Util.missingProperty("jobs", "jobs", reader),
          cursor,
          mask0,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value: DiffusionJobsResponse?) {
    if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("jobs")
    jobsAdapter.toJson(writer, value.jobs)
    writer.name("cursor")
    cursorAdapter.toJson(writer, value.cursor)
    writer.endObject()
  }

  /**
   * The constructor is looked up on first use and cached. Volatile makes the cached value visible
   * across threads, though concurrent first calls may each perform the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<DiffusionJobsResponse>? = null
}
