package ai.zalvilix.wire.models

/** The order that a comment list request asks for. */
enum class ArticleCommentSort
