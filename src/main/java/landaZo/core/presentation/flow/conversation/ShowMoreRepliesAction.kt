/*
 * A callback that sends a SHOW_MORE_REPLIES action for its comment, with a null payload, to the
 * regular holder's adapter.
 */
package landaZo.core.presentation.flow.conversation

import landaZo.core.data.cache.model.CommentsAction
import landaZo.core.domain.appenum.CommentsActionType
import landaZo.core.domain.model.Comment

private class ShowMoreRepliesAction(
    private val holder: ConversationAdapter.BaseViewHolder,
    private val comment: Comment
) : Function0<Unit> {

    override fun invoke() {
        holder.adapter.onCommentAction(
            CommentsAction(CommentsActionType.SHOW_MORE_REPLIES, comment, null)
        )
    }
}
