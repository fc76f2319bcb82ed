package landaZo.core.utils

import android.content.Context

/** The start margins of the conversation's rows by depth, in pixels: comments, replies, and each deeper level. */
internal class ConversationViewHelper(context: Context) {
    val commentStartMargin = convertDpToPx(16, context)
    val replyStartMargin = convertDpToPx(56, context)
    val nestedReplyStartMarginStep = convertDpToPx(24, context)
}
