/*
 * A callback that forwards a MARK_AS_VIEWED action for its comment to the holder's adapter, with a
 * null payload.
 */
package landaZo.core.presentation.flow.conversation

import landaZo.core.data.cache.model.CommentsAction
import landaZo.core.domain.appenum.CommentsActionType
import landaZo.core.domain.model.Comment

private class MarkAsViewedAction(
    private val holder: ConversationAdapter.BaseViewHolder,
    private val comment: Comment
) : Function0<Unit> {

    override fun invoke() {
        holder.adapter.onCommentAction(
            CommentsAction(CommentsActionType.MARK_AS_VIEWED, comment, null)
        )
    }
}
