/*
 * A callback that asks the holder's adapter to hide the replies under one comment, by sending a
 * HIDE_REPLIES action with no payload.
 */
package landaZo.core.presentation.flow.conversation

import landaZo.core.data.cache.model.CommentsAction
import landaZo.core.domain.appenum.CommentsActionType
import landaZo.core.domain.model.Comment

private class HideRepliesAction(private val holder: ConversationAdapter.BaseViewHolder, private val comment: Comment) :
    Function0<Unit> {

    override fun invoke() {
        holder.adapter.onCommentAction(CommentsAction(CommentsActionType.HIDE_REPLIES, comment, null))
    }
}
