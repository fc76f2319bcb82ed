package events

import landaZo.core.domain.appenum.CommentsActionType
import landaZo.core.domain.model.Comment

/**
 * An action on a comment row, as the row reports it to the conversation list: what was done, on
 * which comment, and what it carries where it carries something (the link tapped, the content).
 */
internal data class CommentActionEvent(
    val type: CommentsActionType,
    val comment: Comment,
    val data: Any? = null
) : BaseEvent
