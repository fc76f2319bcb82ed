/*
 * Reads and writes a GroupCreateResponse as a JSON object whose only required key is "thread",
 * with the Thread value itself handled by the adapter Moshi supplies. Unknown keys are skipped,
 * and the response is built once the whole object has been read.
 */
package ai.zalvilix.wire.models.responses

import ai.zalvilix.wire.models.Thread
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GroupCreateResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GroupCreateResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("thread")

  private val threadAdapter: JsonAdapter<Thread> = moshi.adapter<Thread>(Thread::class.java,
      emptySet(), "thread")

  override fun fromJson(reader: JsonReader): GroupCreateResponse {
    var thread: Thread? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null for "thread" throws at once, while an absent key is caught at
        // construction below.
        0 -> thread = threadAdapter.fromJson(reader) ?: throw Util.unexpectedNull("thread",
            "thread", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the value as well as the name keeps the reader aligned, for example past
          // "extra":{"a":1}.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return GroupCreateResponse(
        thread = thread ?: throw Util.missingProperty("thread", "thread", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: GroupCreateResponse?) {
    // Callers needing null output must wrap this adapter with nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("thread")
    threadAdapter.toJson(writer, value_.thread)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(GroupCreateResponse)"
}
