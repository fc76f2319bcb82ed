package landaZo.core.domain.model

import landaZo.core.domain.appenum.CommentStatus
import landaZo.core.domain.appenum.CommentType
import landaZo.core.domain.appenum.ContentType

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

    /** The writer, under the name the conversation rows use. */
    val commentUser: User? get() = user

    /** The name of the writer of the comment that this one replies to, where the list knows it. */
    var parentUserName: String? = null

    /** Set once the reader has hid this comment, or reported it. */
    var isHide: Boolean = false
    var reported: Boolean = false

    /** Set while the comment waits for a moderator under the spot's strict moderation. */
    var strictMode: Boolean = false

    @get:JvmName("isNewBlitz") @set:JvmName("setNewBlitz")
    var isNewBlitzComment: Boolean
        get() = newBlitzComment
        set(value) { newBlitzComment = value }

    /** All replies under it, loaded or not. */
    val totalInnerRepliesCount: Int get() = totalRepliesCount

    /** What the comment holds: text, an image, an animation or a link preview, alone or after text. */
    val commentType: CommentType
        get() {
            val types = content.map { it.type }
            val text = ContentType.TEXT in types
            return when {
                ContentType.IMAGE in types -> if (text) CommentType.TEXT_AND_IMAGE else CommentType.IMAGE
                ContentType.ANIMATION in types -> if (text) CommentType.TEXT_AND_ANIMATION else CommentType.ANIMATION
                ContentType.PREVIEW_LINK in types -> if (text) CommentType.TEXT_AND_LINK_PREVIEW else CommentType.LINK_PREVIEW
                else -> CommentType.TEXT
            }
        }

    fun isReported(): Boolean = reported

    fun isMuted(): Boolean = user?.isMuted == true

    fun isCommentOwner(userId: String?): Boolean = userId != null && userId == this.userId

    companion object {
        private fun marker(id: String) = Comment(
            emptyList(), false, false, 0, false, id, 0, null, null, null, 0, 0, null,
            CommentStatus.PUBLISHED, 0, "", 0, true, null, null
        )

        /** The list's row of the full conversation ad, and its row of the next page's loading. */
        @JvmField val FULL_CONV_AD_MARKER = marker("full_conv_ad")
        @JvmField val NEXT_PAGE_LOADING_MARKER = marker("next_page_loading")
    }
}
