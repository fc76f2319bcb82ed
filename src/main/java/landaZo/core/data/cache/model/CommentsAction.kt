package landaZo.core.data.cache.model

import events.CommentActionEvent

/** A comment row's action as the conversation list hands it on: what was done, on which comment, with what. */
internal typealias CommentsAction = CommentActionEvent
