package ai.zalvilix.wire.common.session

/** The articles that a session has seen, as the feed's sheets name them. */
typealias ArticleRepository = repository.ArticleRepository
