/*
 * Converts a JSON object with one required "post" field to and from UserPostCreateResponse,
 * handing the nested value to the adapter Moshi supplies for UserContentPost. fromJson reads names
 * in any order, keeps the last "post" it sees, skips unknown names and throws if post is null or
 * absent, while toJson writes that single field.
 */
package ai.zalvilix.wire.models.responses

import ai.zalvilix.wire.models.UserContentPost
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonReader.Options

public class UserPostCreateResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<UserPostCreateResponse>() {
    /**
     * selectName returns index 0 for "post" and -1 for any other name.
     */
    private val options: Options = Options.of("post")

    private val postAdapter: JsonAdapter<UserContentPost> = moshi.adapter(UserContentPost::class.java, emptySet(), "post")

    public override fun fromJson(reader: JsonReader): UserPostCreateResponse {
        var post: UserContentPost? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    post = postAdapter.fromJson(reader)
                    if (post == null) {
                        // An explicit JSON null is rejected here instead of being stored, so a
                        // null post never reaches the constructor.
                        throw Util.unexpectedNull("post", "post", reader)
                    }
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A body without any "post" key reaches this point with post still null and throws
        // missingProperty.
        return UserPostCreateResponse(
            post = post ?: throw Util.missingProperty("post", "post", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value: UserPostCreateResponse?): Unit {
        if (value == null) {
            // Null is refused outright; a nullSafe wrapper is needed to write null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("post")
        postAdapter.toJson(writer, value.post)
        writer.endObject()
    }

    public override fun toString(): String = buildString(44) {
            append("GeneratedJsonAdapter(").append("UserPostCreateResponse").append(')')
        }
}
