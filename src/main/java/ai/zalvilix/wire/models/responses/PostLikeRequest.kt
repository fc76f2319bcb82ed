/*
 * Carries an add flag and an optional interaction context, with JSON handled by a generated Moshi
 * adapter.
 */
package ai.zalvilix.wire.models.responses

import ai.zalvilix.wire.models.PostInteractionContext
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PostLikeRequest(
    val add: Boolean,
    val context: PostInteractionContext? = null,
)
