/*
 * Records a mute-click analytics event for the comment, then runs the mute use case with the
 * caller's userId, not the comment author's, and the comment's id.
 */
package landaZo.core.presentation.base

import landaZo.common.analytics.AnalyticsEventType
import landaZo.core.domain.model.Comment
import landaZo.core.domain.usecase.MuteCommentUseCase

internal suspend fun BaseConversationViewModel.muteCommentInlinedLambda(userId: String, comment: Comment) {
    sendCommentEvent(AnalyticsEventType.COMMENT_MUTE_CLICKED, comment)
    val muteCommentParams = MuteCommentUseCase.MuteCommentParams(userId = userId, commentId = comment.id)
    muteCommentUseCase.execute(muteCommentParams)
}
