package landaZo.common.analytics

import landaZo.common.model.Event

/** The host's listener for the conversation SDK's analytics events. */
interface AnalyticsListener {
    fun onEvent(type: AnalyticsEventType, event: Event)
}
