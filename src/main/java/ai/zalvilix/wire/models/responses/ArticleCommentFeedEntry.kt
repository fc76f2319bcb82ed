package ai.zalvilix.wire.models.responses

/** One entry of the comment feed, as the comment feed response lists them. */
class ArticleCommentFeedEntry
