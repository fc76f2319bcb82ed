/*
 * Wraps a single required Author read from the JSON "writer" field.
 */
package ai.zalvilix.wire.models.responses

import ai.zalvilix.wire.models.Author
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FollowWriterResponse(
  val writer: Author
)
