/*
 * The show-hidden-replies callback for a removed comment's holder, sending SHOW_HIDDEN_REPLIES
 * with no payload to its adapter, matching ShowHiddenRepliesAction for ordinary comments.
 */
package landaZo.core.presentation.flow.conversation

import landaZo.core.data.cache.model.CommentsAction
import landaZo.core.domain.appenum.CommentsActionType
import landaZo.core.domain.model.Comment

private class RemovedCommentShowHiddenRepliesAction(
    private val holder: ConversationAdapter.BaseRemovedViewHolder,
    private val comment: Comment
) : Function0<Unit> {

    override fun invoke() {
        holder.adapter.onCommentAction(
            CommentsAction(CommentsActionType.SHOW_HIDDEN_REPLIES, comment, null)
        )
    }
}
