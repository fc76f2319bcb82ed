/*
 * Lists the actions a user can take on comments and replies, such as ranking, replying, menus,
 * copying, sharing and expanding text.
 */
package landaZo.core.domain.appenum

internal enum class CommentsActionType {
    SHOW_MORE_REPLIES,
    HIDE_REPLIES,
    SHOW_HIDDEN_REPLIES,
    RANK_LIKE,
    RANK_DISLIKE,
    REPLY,
    CALL_MENU,
    CALL_USER_AVATAR,
    CALL_USER_NAME,
    COPY_MESSAGE_TEXT,
    NAVIGATE_TO_COMMENT,
    MARK_AS_VIEWED,
    SHOW_REJECTED_INFO,
    SHOW_PENDING_INFO,
    CALL_MODERATION_MENU,
    READ_MORE,
    READ_LESS,
    CLICK_ON_URL,
    SHARE,
    CLICK_BACKGROUND,
    TEXT_CONTENT_CLICK
}
