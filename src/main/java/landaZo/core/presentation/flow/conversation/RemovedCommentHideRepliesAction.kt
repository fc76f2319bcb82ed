/*
 * The hide-replies callback for a removed comment's holder: it sends the same HIDE_REPLIES action
 * as the regular holder, routed through this holder's adapter.
 */
package landaZo.core.presentation.flow.conversation

import landaZo.core.data.cache.model.CommentsAction
import landaZo.core.domain.appenum.CommentsActionType
import landaZo.core.domain.model.Comment

private class RemovedCommentHideRepliesAction(
    private val holder: ConversationAdapter.BaseRemovedViewHolder,
    private val comment: Comment
) : Function0<Unit> {

    override fun invoke() {
        holder
            .adapter
            .onCommentAction(CommentsAction(CommentsActionType.HIDE_REPLIES, comment, null))
    }
}
