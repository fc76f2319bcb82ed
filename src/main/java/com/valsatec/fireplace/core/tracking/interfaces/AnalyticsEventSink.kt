package com.valsatec.fireplace.core.tracking.interfaces

import com.quatador.mobile.analytics.Config
import com.valsatec.fireplace.core.tracking.FireplaceAnalytics

/** Where the polls' analytics events go: the event, its trigger and type, and its parameters. */
internal interface AnalyticsEventSink {
    fun track(event: FireplaceAnalytics.FlurryEvents, trigger: Config.EventTrigger,
              type: Config.EventType, userInteraction: Boolean,
              attributes: HashMap<String, String?>, customParams: HashMap<String, String>?)
}
