/*
 * A callback that forwards a SHOW_PENDING_INFO action for its comment to the holder's adapter; the
 * class itself only builds and sends the action.
 */
package landaZo.core.presentation.flow.conversation

import landaZo.core.data.cache.model.CommentsAction
import landaZo.core.domain.appenum.CommentsActionType
import landaZo.core.domain.model.Comment

private class ShowPendingInfoAction(
    private val holder: ConversationAdapter.BaseViewHolder,
    private val comment: Comment
) : Function0<Unit> {

    override fun invoke() {
        holder.adapter.onCommentAction(
            CommentsAction(CommentsActionType.SHOW_PENDING_INFO, comment, null)
        )
    }
}
