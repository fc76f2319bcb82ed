package articles

/** Where an article was opened from. */
typealias ArticleSource = ai.zalvilix.wire.models.SourceMapping
