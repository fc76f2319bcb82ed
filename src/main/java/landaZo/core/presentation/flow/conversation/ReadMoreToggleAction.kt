/*
 * Turns the read-more control's toggle state into a READ_MORE or READ_LESS action sent to the text
 * holder's adapter for the comment.
 */
package landaZo.core.presentation.flow.conversation

import landaZo.core.data.cache.model.CommentsAction
import landaZo.core.domain.appenum.CommentsActionType
import landaZo.core.domain.model.Comment
import landaZo.core.domain.model.Content

private class ReadMoreToggleAction(
    private val holder: ConversationAdapter.TextContentDecorator,
    private val content: Content,
    private val comment: Comment
) : Function1<Boolean, Unit> {

    override fun invoke(toggledOn: Boolean) {
        // toggledOn = true sends READ_LESS and false sends READ_MORE; swapping these branches
        // would reverse what the control asks for.
        val commentAction = when {
            toggledOn -> CommentsActionType.READ_LESS
            else -> CommentsActionType.READ_MORE
        }
        holder.adapter.onCommentAction(
            CommentsAction(commentAction, comment, null)
        )
    }
}
