/*
 * Converts BlastResponse to and from a JSON object keyed messages and threads. fromJson reads the
 * keys in any order, delegates each value to a nested-type adapter from the supplied Moshi
 * instance, and constructs the result after endObject. toJson writes messages first and threads
 * second. Both fields are required; a null value or an absent key raises an error.
 */
package ai.zalvilix.wire.models.responses

import ai.zalvilix.wire.models.Message
import ai.zalvilix.wire.models.Thread

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import com.squareup.moshi.JsonReader.Options

import com.squareup.moshi.Types

public class BlastResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<BlastResponse>() {
  /**
   * selectName maps messages to 0, threads to 1, and any other key to -1.
   */
  private val options: Options = Options.of("messages", "threads")

  /**
   * The requested type is Map<String, List<Message>>, so Moshi resolves the map, list and Message
   * adapters together.
   */
  private val messagesAdapter: JsonAdapter<Map<String, List<Message>>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      Types.newParameterizedType(List::class.java, Message::class.java)), emptySet(), "messages")

  private val threadsAdapter: JsonAdapter<List<Thread>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Thread::class.java), emptySet(),
      "threads")

  /**
   * The capacity of 35 is the 21-character prefix, the 13-character class name and one
   * parenthesis.
   */
  public override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("BlastResponse").append(')') }

  public override fun fromJson(reader: JsonReader): BlastResponse {
    var messages: Map<String, List<Message>>? = null
    var threads: List<Thread>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for a required field fails at this point, while the reader is
        // positioned at the offending value.
        0 -> messages = messagesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("messages",
            "messages", reader)
        1 -> threads = threadsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("threads",
            "threads", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Absence is checked only after the loop, so unknown keys and the order of keys do not affect
    // this check.
    return BlastResponse(
        messages = messages ?: throw Util.missingProperty("messages", "messages", reader),
        threads = threads ?: throw Util.missingProperty("threads", "threads", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: BlastResponse?) {
    // Null input is refused; callers that need to write null must use nullSafe.
    if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("messages")
    messagesAdapter.toJson(writer, value.messages)
    writer.name("threads")
    threadsAdapter.toJson(writer, value.threads)
    writer.endObject()
  }
}
