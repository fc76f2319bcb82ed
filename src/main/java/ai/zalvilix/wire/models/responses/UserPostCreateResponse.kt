/*
 * Response wrapping a required UserContentPost under the JSON key post.
 */
package ai.zalvilix.wire.models.responses

import ai.zalvilix.wire.models.UserContentPost
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserPostCreateResponse(
    val post: UserContentPost,
)
