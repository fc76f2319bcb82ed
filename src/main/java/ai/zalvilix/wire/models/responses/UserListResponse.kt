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
)
