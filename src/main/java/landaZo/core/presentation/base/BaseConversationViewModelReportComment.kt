/*
 * Reports a comment. The request carries the current context id as postId, the comment id as
 * messageId and the comment author's id as userId.
 */
package landaZo.core.presentation.base

import landaZo.common.analytics.AnalyticsEventType
import landaZo.core.domain.model.Comment
import landaZo.core.domain.usecase.ReportCommentUseCase

/**
 * Sends the report analytics event before the report request.
 */
internal suspend fun BaseConversationViewModel.reportComment(comment: Comment) {
    sendCommentEvent(AnalyticsEventType.COMMENT_REPORT_CLICKED, comment)
    val reportCommentParams =
        ReportCommentUseCase.ReportCommentParams(
            postId = getContextId(),
            messageId = comment.id,
            userId = comment.userId,
        )
    reportCommentUseCase.execute(reportCommentParams)
}
