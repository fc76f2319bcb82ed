/*
 * Converts ThreadResponse to and from a JSON object with one required "thread" key, passing the
 * nested value to a Thread adapter obtained from Moshi. fromJson skips unknown keys and rejects
 * both an explicit null and a missing key. toJson writes the key unconditionally.
 */
package ai.zalvilix.wire.models.responses

import ai.zalvilix.wire.models.Thread
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * @see ai.zalvilix.wire.models.responses.ThreadResponse
 */
class ThreadResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ThreadResponse>() {
    val options: JsonReader.Options = JsonReader.Options.of("thread")

    val threadAdapter: JsonAdapter<Thread> = moshi.adapter(Thread::class.java, emptySet(), "thread")

    override fun fromJson(reader: JsonReader): ThreadResponse {
        var thread: Thread? = null

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // skipName followed by skipValue drops an unrecognised key together with its
                    // whole value, nested objects included.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> thread = threadAdapter.fromJson(reader) ?: throw Util.unexpectedNull("thread", "thread",
                    reader)
            }
        }

        reader.endObject()

        return ThreadResponse(
            thread = thread ?: throw Util.missingProperty("thread", "thread", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: ThreadResponse?) {
        // Callers holding a nullable ThreadResponse must use nullSafe(), which writes JSON null
        // instead of reaching this check.
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("thread")
        threadAdapter.toJson(writer, value_.thread)
        writer.endObject()
    }

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("ThreadResponse").append(')')
    }
}
