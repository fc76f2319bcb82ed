/*
 * Turns a change in a comment's collapse state into a READ_MORE action event sent through the
 * decorator's callback.
 */
package landaZo.core.presentation.flow.conversation.decorators

import landaZo.core.domain.appenum.CommentsActionType
import landaZo.core.domain.model.Comment
import events.CommentActionEvent

private class ReadMoreCallback(
    private val decorator: TextContentDecorator,
    private val comment: Comment
) : (Boolean) -> Unit{
    override fun invoke(collapsed: Boolean) {
        // The double negation equals collapsed itself, so true returns early. Only false sends the
        // event.
        if (!collapsed.not())
            return
        decorator.actionCallback.invoke(
            CommentActionEvent(CommentsActionType.READ_MORE, comment)
        )
    }
}
