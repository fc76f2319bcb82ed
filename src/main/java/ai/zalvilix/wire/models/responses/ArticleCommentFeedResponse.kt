/*
 * Response body bundling articles, users, comments and feed entries, with an optional cursor that
 * defaults to null when absent.
 */
package ai.zalvilix.wire.models.responses

import ai.zalvilix.wire.models.Article
import ai.zalvilix.wire.models.ArticleComment
import ai.zalvilix.wire.models.User

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class ArticleCommentFeedResponse(
    val articles: List<Article>,
    val users: List<User>,
    val comments: List<ArticleComment>,
    val entries: List<ArticleCommentFeedEntry>,
    val cursor: String? = null,
)
