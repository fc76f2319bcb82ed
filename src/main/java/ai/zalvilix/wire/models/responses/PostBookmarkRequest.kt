/*
 * Request body pairing a required add flag with a required PostInteractionContext.
 */
package ai.zalvilix.wire.models.responses

import ai.zalvilix.wire.models.PostInteractionContext
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PostBookmarkRequest(
    val add: Boolean,
    val context: PostInteractionContext,
)
