package ai.zalvilix.wire.models

import java.util.Date

/** An article, as the comment feed, highlights and article responses carry it: its page is [url], its publisher [publisherId]. */
class Article(
    val id: String = "",
    val publishedAt: Date? = null,
    val attribution: Span? = null,
    val url: String? = null,
    val content: Span? = null,
    val title: String = "",
    val enclosures: List<Any> = emptyList(),
    val publisherId: String = "",
)
