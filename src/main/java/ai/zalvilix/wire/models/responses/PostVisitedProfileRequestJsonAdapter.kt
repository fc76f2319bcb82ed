/*
 * Converts PostVisitedProfileRequest to and from a JSON object whose one key, "context", is
 * handled by a PostInteractionContext adapter obtained from Moshi once per adapter instance.
 * fromJson scans every key and skips unknown ones. It builds the request only after endObject, so
 * the whole object is consumed before the required key is checked.
 */
package ai.zalvilix.wire.models.responses

import ai.zalvilix.wire.models.PostInteractionContext
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * @see ai.zalvilix.wire.models.responses.PostVisitedProfileRequest
 */
class PostVisitedProfileRequestJsonAdapter(moshi: Moshi) : JsonAdapter<PostVisitedProfileRequest>() {
    val options: JsonReader.Options = JsonReader.Options.of("context")

    val contextAdapter: JsonAdapter<PostInteractionContext> = moshi.adapter(PostInteractionContext::class.java, emptySet(), "context")

    override fun fromJson(reader: JsonReader): PostVisitedProfileRequest {
        var context: PostInteractionContext? = null

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit "context": null throws here at once, while an absent key is caught
                // only after the loop by missingProperty.
                0 -> context = contextAdapter.fromJson(reader) ?: throw Util.unexpectedNull("context", "context",
                    reader)
            }
        }

        reader.endObject()

        return PostVisitedProfileRequest(
            context = context ?: throw Util.missingProperty("context", "context", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: PostVisitedProfileRequest?) {
        // A nullable value must go through an adapter wrapped with nullSafe(); this adapter always
        // writes an object.
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("context")
        contextAdapter.toJson(writer, value_.context)
        writer.endObject()
    }

    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("PostVisitedProfileRequest").append(')')
    }
}
