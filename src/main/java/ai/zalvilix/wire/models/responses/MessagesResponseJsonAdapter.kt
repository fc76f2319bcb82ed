/*
 * Converts a MessagesResponse to and from a JSON object with an optional "thread" and a required
 * "messages" array. The Thread and List<Message> adapters from Moshi handle the values, while this
 * class tracks which keys were seen. Unlike "messages", "thread" may be missing or null, and
 * either way the result has no thread.
 */
package ai.zalvilix.wire.models.responses

import ai.zalvilix.wire.models.Message
import ai.zalvilix.wire.models.Thread
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class MessagesResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<MessagesResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("thread", "messages")

  private val threadAdapter: JsonAdapter<Thread> = moshi.adapter<Thread>(Thread::class.java,
      emptySet(), "thread")

  private val messagesAdapter: JsonAdapter<List<Message>> =
      moshi.adapter<List<Message>>(Types.newParameterizedType(List::class.java,
          Message::class.java), emptySet(), "messages")

  override fun fromJson(reader: JsonReader): MessagesResponse {
    var thread: Thread? = null
    var messages: List<Message>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // No null check here: a JSON null or a missing key both leave thread null, and a later key
        // overwrites an earlier one.
        0 -> thread = threadAdapter.fromJson(reader)
        1 -> messages = messagesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("messages",
            "messages", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // thread is passed explicitly, so an absent key gives null through the local variable rather
    // than the constructor default.
    return MessagesResponse(
        thread = thread,
        messages = messages ?: throw Util.missingProperty("messages", "messages", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: MessagesResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // The "thread" key is written even when thread is null, and the null value is handed to
    // threadAdapter to encode.
    writer.name("thread")
    threadAdapter.toJson(writer, value_.thread)
    writer.name("messages")
    // messages is never null here, since the type does not allow it.
    messagesAdapter.toJson(writer, value_.messages)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(MessagesResponse)"
}
