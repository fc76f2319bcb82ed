/*
 * Lets a removed-comment view holder ask for more replies by sending a SHOW_MORE_REPLIES action
 * for its comment.
 */
package landaZo.core.presentation.flow.conversation.viewholders

import landaZo.core.domain.appenum.CommentsActionType
import landaZo.core.domain.model.Comment
import events.CommentActionEvent

private class ShowMoreRepliesCallback(
    private val holder: BaseRemovedViewHolder,
    private val comment: Comment,
) : () -> Unit {
    /**
     * The event carries no count or page, only the type and the comment, and it goes to the
     * holder's actionCallback.
     */
    override fun invoke() {
        holder.actionCallback.invoke(
            CommentActionEvent(
                CommentsActionType.SHOW_MORE_REPLIES,
                comment
            )
        )
    }
}
