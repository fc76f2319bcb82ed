package ai.zalvilix.wire.models

/** What a comment is written on; the API takes the name. */
enum class CommentSubjectType { article, comment }
