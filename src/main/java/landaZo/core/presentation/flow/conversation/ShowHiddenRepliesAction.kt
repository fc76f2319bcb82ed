/*
 * A callback that asks the regular holder's adapter to reveal replies hidden under the comment, by
 * sending SHOW_HIDDEN_REPLIES with no payload.
 */
package landaZo.core.presentation.flow.conversation

import landaZo.core.data.cache.model.CommentsAction
import landaZo.core.domain.appenum.CommentsActionType
import landaZo.core.domain.model.Comment

private class ShowHiddenRepliesAction(
    private val holder: ConversationAdapter.BaseViewHolder,
    private val comment: Comment
) : Function0<Unit> {

    override fun invoke() {
        holder.adapter.onCommentAction(
            CommentsAction(CommentsActionType.SHOW_HIDDEN_REPLIES, comment, null)
        )
    }
}
