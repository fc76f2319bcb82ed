/*
 * A one-argument callback that forwards a clicked URL string to the text holder's adapter as a
 * CLICK_ON_URL action tied to the comment.
 */
package landaZo.core.presentation.flow.conversation

import landaZo.core.data.cache.model.CommentsAction
import landaZo.core.domain.appenum.CommentsActionType
import landaZo.core.domain.model.Comment
import landaZo.core.domain.model.Content

private class ClickOnUrlAction(
    private val holder: ConversationAdapter.TextContentDecorator,
    private val content: Content,
    private val comment: Comment
) : Function1<String, Unit> {

    override fun invoke(it: String) {
        // Unlike the no-payload actions, this one passes the URL as the action's third argument.
        holder.adapter.onCommentAction(
            CommentsAction(CommentsActionType.CLICK_ON_URL, comment, it)
        )
    }
}
