/*
 * Immutable holder for a reply's text, author name, thread ids and nesting level; replyToId may be
 * null.
 */
package landaZo.common.model

data class ReplyCommentInfo(
    val parentId: String,
    val conversationId: String,
    val commentCreatorName: String,
    val replyMessage: String,
    val replyToId: String?,
    val commentLevel: Int
)
