package landaZo.core.domain.model

import landaZo.core.domain.appenum.CommentStatus

/**
 * A comment or reply of a conversation; replies are held by id.
 */
data class Comment(
    val content: List<Content>,
    val deleted: Boolean,
    val edited: Boolean,
    val depth: Int,
    val hasNextReplies: Boolean,
    val id: String,
    val offset: Int,
    val parentId: String?,
    var rank: Rank?,
    val replies: List<String>?,
    val repliesCount: Int,
    val totalRepliesCount: Int,
    val rootComment: String?,
    var status: CommentStatus,
    val time: Long,
    val userId: String,
    val writtenAt: Long,
    val published: Boolean,
    val user: User?,
    val labels: CommentLabels?
) {
    /** Set while a comment that came in live has not yet been shown as seen. */
    var newBlitzComment: Boolean = false

    /** Set while the user has hidden some of its loaded replies. */
    var wasSomeRepliesHiden: Boolean = false

    /** How many of its replies are loaded. */
    val commentRepliesSize: Int get() = replies?.size ?: 0
}
