/*
 * Carries one required vote direction, stored under the JSON key "vote".
 */
package ai.zalvilix.wire.models.responses

import ai.zalvilix.wire.models.ArticleCommentVoteDirection

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class ArticleCommentVoteRequest(
  public val vote: ArticleCommentVoteDirection,
)
