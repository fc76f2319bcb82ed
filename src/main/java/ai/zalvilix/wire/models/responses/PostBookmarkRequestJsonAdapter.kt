/*
 * Reads and writes PostBookmarkRequest as a JSON object with the keys "add" and "context". Each
 * value goes to an adapter fetched once from the Moshi instance at construction. fromJson collects
 * both values in nullable locals while scanning the keys in any order. It builds the request only
 * after the object closes, so a missing or null key fails with a JsonDataException naming the
 * property. toJson writes both keys, add first.
 */
package ai.zalvilix.wire.models.responses

import ai.zalvilix.wire.models.PostInteractionContext
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * @see ai.zalvilix.wire.models.responses.PostBookmarkRequest
 */
class PostBookmarkRequestJsonAdapter(moshi: Moshi) : JsonAdapter<PostBookmarkRequest>() {
    /**
     * The index of each name here is the case label in fromJson: 0 is add and 1 is context.
     * Reordering these names needs the when branches changed to match.
     */
    val options: JsonReader.Options = JsonReader.Options.of(
        "add",
        "context",
    )

    val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "add")

    val contextAdapter: JsonAdapter<PostInteractionContext> = moshi.adapter(PostInteractionContext::class.java, emptySet(), "context")

    override fun fromJson(reader: JsonReader): PostBookmarkRequest {
        var add: Boolean? = null
        var context: PostInteractionContext? = null

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown key such as "extra":{"a":1} is skipped together with its whole
                    // value, so extra fields do not fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                // A literal "add": null throws here at once, while an absent key is caught only
                // after the loop.
                0 -> add = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("add", "add", reader)
                1 -> context = contextAdapter.fromJson(reader) ?: throw Util.unexpectedNull("context", "context",
                    reader)
            }
        }

        reader.endObject()

        return PostBookmarkRequest(
            add = add ?: throw Util.missingProperty("add", "add", reader),
            context = context ?: throw Util.missingProperty("context", "context", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: PostBookmarkRequest?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("add")
        booleanAdapter.toJson(writer, value_.add)
        writer.name("context")
        contextAdapter.toJson(writer, value_.context)
        writer.endObject()
    }

    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("PostBookmarkRequest").append(')')
    }
}
