/*
 * A suspending extension that sends a my-profile click analytics event, passing the caller's event
 * data to the use case unchanged.
 */
package landaZo.core.presentation.base

import landaZo.common.analytics.AnalyticsEventType
import landaZo.core.domain.usecase.SendEventUseCase

internal suspend fun BaseConversationViewModel.trackMyProfileClickedEvent(params: SendEventUseCase.EventData) {
    sendEventUseCase
        .sendEvent(
            AnalyticsEventType.MY_PROFILE_CLICKED,
            eventData = params,
        )
}
