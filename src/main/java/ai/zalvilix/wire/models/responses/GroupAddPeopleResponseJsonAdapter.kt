/*
 * Converts a GroupAddPeopleResponse to and from a JSON object with one required "thread" key,
 * handing the nested value to the Moshi adapter for Thread. fromJson accepts keys in any order,
 * holds the value in a local variable and builds the response only after endObject.
 */
package ai.zalvilix.wire.models.responses

import ai.zalvilix.wire.models.Thread
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GroupAddPeopleResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GroupAddPeopleResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("thread")

  private val threadAdapter: JsonAdapter<Thread> = moshi.adapter<Thread>(Thread::class.java,
      emptySet(), "thread")

  override fun fromJson(reader: JsonReader): GroupAddPeopleResponse {
    var thread: Thread? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Index 0 is the position of "thread" in options; an explicit JSON null fails here, and a
        // repeated key keeps its last value.
        0 -> thread = threadAdapter.fromJson(reader) ?: throw Util.unexpectedNull("thread",
            "thread", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // selectName leaves an unmatched name unread, so both the name and its value must be
          // consumed before the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return GroupAddPeopleResponse(
        thread = thread ?: throw Util.missingProperty("thread", "thread", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: GroupAddPeopleResponse?) {
    // Null is rejected because this adapter always writes an object.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("thread")
    threadAdapter.toJson(writer, value_.thread)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(GroupAddPeopleResponse)"
}
