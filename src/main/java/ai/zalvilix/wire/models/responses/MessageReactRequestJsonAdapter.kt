/*
 * Turns a MessageReactRequest into a JSON object with "reaction" and "add" keys and back, using
 * Moshi's String and Boolean adapters for the values. fromJson collects both values into nullable
 * locals while walking the object, then checks both are present before building the request.
 */
package ai.zalvilix.wire.models.responses

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MessageReactRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<MessageReactRequest>() {
  /**
   * selectName returns 0 for "reaction", 1 for "add" and -1 for any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("reaction", "add")

  private val reactionAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "reaction")

  private val addAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
      emptySet(), "add")

  override fun fromJson(reader: JsonReader): MessageReactRequest {
    var reaction: String? = null
    var add: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A reaction given as JSON null fails here with the key named in the error.
        0 -> reaction = reactionAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("reaction", "reaction", reader)
        // A repeated "add" key overwrites the earlier value, so {"add":true,"add":false} yields
        // false.
        1 -> add = addAdapter.fromJson(reader) ?: throw Util.unexpectedNull("add", "add", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Given {"reaction":"x"} the loop ends with add still null, so construction throws for the
    // missing "add" key.
    return MessageReactRequest(
        reaction = reaction ?: throw Util.missingProperty("reaction", "reaction", reader),
        add = add ?: throw Util.missingProperty("add", "add", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: MessageReactRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("reaction")
    reactionAdapter.toJson(writer, value_.reaction)
    writer.name("add")
    // The flag is written as a JSON boolean after the reaction, in that fixed order.
    addAdapter.toJson(writer, value_.add)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(MessageReactRequest)"
}
