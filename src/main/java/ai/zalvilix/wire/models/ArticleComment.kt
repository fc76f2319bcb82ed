package ai.zalvilix.wire.models

/** A comment on an article, as the comment feed and edit responses carry it. */
class ArticleComment(val id: String = "", val body: String = "")
