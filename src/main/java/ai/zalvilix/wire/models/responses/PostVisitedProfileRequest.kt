/*
 * Request body wrapping a single required PostInteractionContext under key "context".
 */
package ai.zalvilix.wire.models.responses

import ai.zalvilix.wire.models.PostInteractionContext
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PostVisitedProfileRequest(
    val context: PostInteractionContext,
)
