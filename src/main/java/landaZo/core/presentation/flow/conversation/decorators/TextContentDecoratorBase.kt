package landaZo.core.presentation.flow.conversation.decorators

import events.CommentActionEvent

/**
 * The text part of a comment row: it reports the text's actions (read more, a link tapped) to the
 * conversation list through [actionCallback].
 */
internal open class TextContentDecorator(val actionCallback: (CommentActionEvent) -> Unit)
