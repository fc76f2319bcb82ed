/*
 * Converts UserListResponse to and from JSON with a required "users" array and an optional
 * "cursor" string. fromJson decodes the list through a parameterized List<User> adapter and tracks
 * in a bitmask whether cursor appeared. It then picks either the primary constructor or Kotlin's
 * default-argument constructor, which is cached in constructorRef after its first reflective
 * lookup. The users check runs in both branches, so a missing users key fails either way.
 */
package ai.zalvilix.wire.models.responses

import ai.zalvilix.wire.models.User
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * @see ai.zalvilix.wire.models.responses.UserListResponse
 */
class UserListResponseJsonAdapter(moshi: Moshi) : JsonAdapter<UserListResponse>() {
    @Volatile
    var constructorRef: Constructor<UserListResponse>? = null

    val options: JsonReader.Options = JsonReader.Options.of(
        "users",
        "cursor",
    )

    /**
     * Types.newParameterizedType keeps the User element type, so each list item is decoded as a
     * User and not as a raw map.
     */
    val usersAdapter: JsonAdapter<List<User>> = moshi.adapter(Types.newParameterizedType(List::class.java, User::class.java),
        emptySet(), "users")

    val cursorAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "cursor")

    override fun fromJson(reader: JsonReader): UserListResponse {
        var users: List<User>? = null
        var cursor: String? = null
        // Bit 1 is cleared once "cursor" has been read
        var mask0 = -1

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> users = usersAdapter.fromJson(reader) ?: throw Util.unexpectedNull("users", "users", reader)
                1 -> {
                    cursor = cursorAdapter.fromJson(reader)
                    // Bit 1 matches cursor's position as the second constructor parameter. Bit 0
                    // would belong to users, which has no default.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
            }
        }

        reader.endObject()

        // Example: {"users":[],"cursor":"c"} leaves mask0 at -3, the value compared here, while
        // {"users":[]} keeps -1 and falls to the else branch.
        if (mask0 == 0xfffffffd.toInt()) {
            return UserListResponse(
                users = users ?: throw Util.missingProperty("users", "users", reader),
                cursor = cursor,
            )
        } else {
            // Missing properties take their defaults through the synthetic constructor
            val localConstructor: Constructor<UserListResponse> = this.constructorRef
                ?: UserListResponse::class.java.getDeclaredConstructor(List::class.java, String::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Only the bits of parameters with defaults are read, so bit 0 staying set does not
            // replace users. Bit 1 being set makes cursor take its default null.
            return localConstructor.newInstance(
                users ?: throw Util.missingProperty("users", "users", reader),
                cursor,
                mask0,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: UserListResponse?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("users")
        usersAdapter.toJson(writer, value_.users)
        writer.name("cursor")
        cursorAdapter.toJson(writer, value_.cursor)
        writer.endObject()
    }

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("UserListResponse").append(')')
    }
}
