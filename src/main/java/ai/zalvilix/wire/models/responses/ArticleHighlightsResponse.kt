/*
 * Holds a response that pairs a list of highlights with a list of articles, both required.
 */
package ai.zalvilix.wire.models.responses

import ai.zalvilix.wire.models.Article
import ai.zalvilix.wire.models.Highlight

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ArticleHighlightsResponse(
	val highlights: List<Highlight>,
	val articles: List<Article>
)
