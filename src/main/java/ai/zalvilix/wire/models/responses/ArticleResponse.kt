package ai.zalvilix.wire.models.responses

import ai.zalvilix.wire.models.Article

/** The answer to an article's lookup, by id or by url. */
class ArticleResponse(val article: Article)
