/*
 * Sends the profile-viewed analytics event, with the context id as postId and the viewed profileId
 * as userId.
 */
package landaZo.core.presentation.flow.profile

import landaZo.common.analytics.AnalyticsEventType
import landaZo.core.domain.usecase.SendEventUseCase

internal suspend fun ProfileViewModel.trackProfileViewedEvent() {
    eventUseCase.sendEvent(
        AnalyticsEventType.USER_PROFILE_VIEWED,
        SendEventUseCase.EventData(postId = getContextId(), userId = profileId)
    )
}
