/*
 * A no-argument callback that asks the holder's adapter to open the moderation menu for one fixed
 * comment.
 */
package landaZo.core.presentation.flow.conversation

import landaZo.core.data.cache.model.CommentsAction
import landaZo.core.domain.appenum.CommentsActionType
import landaZo.core.domain.model.Comment

private class CallModerationMenuAction(
    private val holder: ConversationAdapter.BaseViewHolder,
    private val comment: Comment
) : Function0<Unit> {

    override fun invoke() {
        // The third argument is null because this action carries no payload.
        holder.adapter.onCommentAction(
            CommentsAction(CommentsActionType.CALL_MODERATION_MENU, comment, null)
        )
    }
}
