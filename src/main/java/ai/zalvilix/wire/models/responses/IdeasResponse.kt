package ai.zalvilix.wire.models.responses

import ai.zalvilix.wire.models.PostChallenge
import ai.zalvilix.wire.models.User
import com.squareup.moshi.JsonClass

/**
 * Represents a response holding ideas and their users.
 */
@JsonClass(generateAdapter = true)
data class IdeasResponse(
    val ideas: List<PostChallenge>,
    val users: List<User>
)
