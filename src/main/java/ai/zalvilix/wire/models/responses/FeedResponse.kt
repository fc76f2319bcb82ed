package ai.zalvilix.wire.models.responses

import ai.zalvilix.wire.models.Article

/** A feed's articles, newest first, as the API gives a split navigation page. */
class FeedResponse(val articles: List<Article> = emptyList())
