/*
 * A callback that forwards a SHOW_REJECTED_INFO action for its comment to the holder's adapter;
 * like the pending-info action, it carries no payload.
 */
package landaZo.core.presentation.flow.conversation

import landaZo.core.data.cache.model.CommentsAction
import landaZo.core.domain.appenum.CommentsActionType
import landaZo.core.domain.model.Comment

private class ShowRejectedInfoAction(
    private val holder: ConversationAdapter.BaseViewHolder,
    private val comment: Comment
) : Function0<Unit> {

    override fun invoke() {
        holder.adapter.onCommentAction(
            CommentsAction(CommentsActionType.SHOW_REJECTED_INFO, comment, null)
        )
    }
}
