/*
 * Request body wrapping a single required PostInteractionContext under the JSON key "context".
 */
package ai.zalvilix.wire.models.responses

import ai.zalvilix.wire.models.PostInteractionContext
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OpenLinkRequest(val context: PostInteractionContext)
