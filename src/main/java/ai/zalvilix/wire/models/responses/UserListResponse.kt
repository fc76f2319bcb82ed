package ai.zalvilix.wire.models.responses

import ai.zalvilix.wire.models.User
import com.squareup.moshi.JsonClass

/**
 * Users are required; cursor defaults to null when absent.
 */
@JsonClass(generateAdapter = true)
data class UserListResponse(
    val users: List<User>,
    val cursor: String? = null,
) {
    /** The users of this page, as the user list reads them. */
    val items: List<User> get() = users

    /** The cursor of the next page, null on the last one. */
    val nextCursor: String? get() = cursor
}
