/*
 * Maps OpenLinkRequest to and from a JSON object holding only "context", whose value goes through
 * Moshi's PostInteractionContext adapter. fromJson scans all keys, ignoring unknown ones, and
 * keeps the last "context". It then rejects a null or absent value before building the request.
 * toJson writes the one key back.
 */
package ai.zalvilix.wire.models.responses

import ai.zalvilix.wire.models.PostInteractionContext
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonReader.Options

@Suppress("UNCHECKED_CAST")
class OpenLinkRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<OpenLinkRequest>() {
  private val options: Options = Options.of("context")

  private val contextAdapter: JsonAdapter<PostInteractionContext> = moshi.adapter(
      PostInteractionContext::class.java, emptySet(), "context")

  override fun fromJson(reader: JsonReader): OpenLinkRequest {
    var context: PostInteractionContext? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A present but null "context" throws unexpectedNull at once; the nested adapter has
        // consumed the value either way.
        0 -> context = contextAdapter.fromJson(reader) ?: throw Util.unexpectedNull("context",
            "context", reader)
        else -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The missingProperty check runs only after endObject, so an object with no "context" key
    // still has to close cleanly first.
    return OpenLinkRequest(
        context = context ?: throw Util.missingProperty("context", "context", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: OpenLinkRequest?): Unit {
    if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("context")
    contextAdapter.toJson(writer, value_.context)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(OpenLinkRequest)"
}
