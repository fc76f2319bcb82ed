package ai.zalvilix.wire.models

/** A comment on an article, as the comment feed and edit responses carry it. */
/** [userVote] is the signed-in user's vote on it, null when there is none. */
class ArticleComment(val id: String = "", val body: String = "", val userVote: ArticleCommentVoteDirection? = null)
