/*
 * Sends a community guidelines link click analytics event through the view model's event use case,
 * recording the current context id as the post id along with the clicked URL.
 */
package landaZo.core.presentation.base

import landaZo.common.analytics.AnalyticsEventType
import landaZo.core.domain.usecase.SendEventUseCase

internal suspend fun BaseConversationViewModel.trackCommunityGuidelinesLinkClickedEvent(targetUrl: String) {
    sendEventUseCase
        .sendEvent(
            AnalyticsEventType.COMMUNITY_GUIDELINES_LINK_CLICKED,
            eventData =
                SendEventUseCase.EventData(
                    postId = getContextId(),
                    targetUrl = targetUrl,
                ),
        )
}
