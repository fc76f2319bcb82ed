package com.valsatec.fireplace.core.tracking

import com.quatador.mobile.analytics.AnalyticsKeys
import com.quatador.mobile.analytics.AnalyticsKt
import com.quatador.mobile.analytics.Config
import com.quatador.mobile.analytics.EventProperties
import com.valsatec.fireplace.core.tracking.interfaces.AnalyticsEventSink

/** Hands the polls' analytics events to the app's analytics SDK, with their attributes as labels, for user analytics (space id 0, as the app's other trackers send). */
internal class AnalyticsTracker : AnalyticsEventSink {
    override fun track(event: FireplaceAnalytics.FlurryEvents, trigger: Config.EventTrigger,
                       type: Config.EventType, userInteraction: Boolean,
                       attributes: HashMap<String, String?>, customParams: HashMap<String, String>?) {
        val labels = HashMap<String?, Any?>(attributes)
        customParams?.let { labels.putAll(it) }
        val properties = EventProperties(0)
        properties.setLabels(labels)
        properties.setOptedOut(userInteraction)
        properties.put(AnalyticsKeys.reasonCode, Config.ReasonCode.USER_ANALYTICS)
        properties.put(AnalyticsKeys.spaceId, 0L)
        AnalyticsKt.logEvent(event.value, type, trigger, properties)
    }
}
