/*
 * Holds a required sort order and an optional cursor, which defaults to null when absent.
 */
package ai.zalvilix.wire.models.responses

import ai.zalvilix.wire.models.ArticleCommentSort

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class ArticleCommentListRequest(
  public val sort: ArticleCommentSort,
  public val cursor: String? = null,
)
