/*
 * Wraps one required ArticleComment, which a generated Moshi adapter reads and writes.
 */
package ai.zalvilix.wire.models.responses

import ai.zalvilix.wire.models.ArticleComment

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class ArticleCommentEditResponse(
  public val comment: ArticleComment,
)
