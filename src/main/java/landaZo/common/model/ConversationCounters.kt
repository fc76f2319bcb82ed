package landaZo.common.model

import d9.b_2

/**
 * Comments and replies are counted separately, each from its own key.
 */
data class ConversationCounters(
    @b_2("comments")
    val comments: Int,
    @b_2("replies")
    val replies: Int
)
