/*
 * The show-more-replies callback for a removed comment's holder; it sends SHOW_MORE_REPLIES with a
 * null payload, like ShowMoreRepliesAction does for ordinary holders.
 */
package landaZo.core.presentation.flow.conversation

import landaZo.core.data.cache.model.CommentsAction
import landaZo.core.domain.appenum.CommentsActionType
import landaZo.core.domain.model.Comment

private class RemovedCommentShowMoreRepliesAction(
    private val holder: ConversationAdapter.BaseRemovedViewHolder,
    private val comment: Comment
) : Function0<Unit> {

    override fun invoke() {
        holder.adapter.onCommentAction(
            CommentsAction(CommentsActionType.SHOW_MORE_REPLIES, comment, null)
        )
    }
}
