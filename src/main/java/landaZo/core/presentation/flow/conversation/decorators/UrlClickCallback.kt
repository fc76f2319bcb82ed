/*
 * Forwards a clicked URL from a comment's text to the decorator's action callback. It sends a
 * CLICK_ON_URL event that carries the comment and the URL string.
 */
package landaZo.core.presentation.flow.conversation.decorators

import landaZo.core.domain.appenum.CommentsActionType
import landaZo.core.domain.model.Comment
import events.CommentActionEvent

private class UrlClickCallback(
    private val decorator: TextContentDecorator,
    private val comment: Comment,
) : (String) -> Unit {
    /**
     * The URL is passed as given, with no check for an empty or malformed string.
     */
    override fun invoke(url: String) {
        decorator.actionCallback.invoke(
            CommentActionEvent(
                CommentsActionType.CLICK_ON_URL,
                comment,
                url
            )
        )
    }
}
