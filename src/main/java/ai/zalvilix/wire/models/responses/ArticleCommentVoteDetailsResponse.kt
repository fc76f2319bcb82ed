/*
 * Holds two required vote counts, upvotes and downvotes, as Long values.
 */
package ai.zalvilix.wire.models.responses

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class ArticleCommentVoteDetailsResponse(
  public val upvotes: Long,
  public val downvotes: Long,
)
