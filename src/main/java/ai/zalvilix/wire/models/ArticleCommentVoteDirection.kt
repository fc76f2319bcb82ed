package ai.zalvilix.wire.models

/** The vote that a comment vote request sends. */
enum class ArticleCommentVoteDirection { UP, DOWN }
