/*
 * Maps an IdeasResponse to and from a JSON object holding two required arrays, "ideas" and
 * "users". Each array is decoded by a list adapter built from Moshi for its element type, so this
 * class only routes keys to the right adapter. Keys may arrive in any order, and unknown ones are
 * skipped.
 */
package ai.zalvilix.wire.models.responses

import ai.zalvilix.wire.models.PostChallenge
import ai.zalvilix.wire.models.User
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class IdeasResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<IdeasResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("ideas", "users")

  /**
   * Types.newParameterizedType gives Moshi the full List<PostChallenge> type, so each array
   * element is decoded with the PostChallenge adapter.
   */
  private val ideasAdapter: JsonAdapter<List<PostChallenge>> =
      moshi.adapter<List<PostChallenge>>(Types.newParameterizedType(List::class.java,
          PostChallenge::class.java), emptySet(), "ideas")

  private val usersAdapter: JsonAdapter<List<User>> =
      moshi.adapter<List<User>>(Types.newParameterizedType(List::class.java, User::class.java),
          emptySet(), "users")

  override fun fromJson(reader: JsonReader): IdeasResponse {
    var ideas: List<PostChallenge>? = null
    var users: List<User>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // The numbers match the order of names in options: 0 is "ideas" and 1 is "users".
        0 -> ideas = ideasAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ideas", "ideas",
            reader)
        1 -> users = usersAdapter.fromJson(reader) ?: throw Util.unexpectedNull("users", "users",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Both lists must be present and non-null; an empty array such as "ideas":[] passes and gives
    // an empty list.
    return IdeasResponse(
        ideas = ideas ?: throw Util.missingProperty("ideas", "ideas", reader),
        users = users ?: throw Util.missingProperty("users", "users", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: IdeasResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Output order is fixed as "ideas" then "users", whatever order the input had.
    writer.name("ideas")
    ideasAdapter.toJson(writer, value_.ideas)
    writer.name("users")
    usersAdapter.toJson(writer, value_.users)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(IdeasResponse)"
}
