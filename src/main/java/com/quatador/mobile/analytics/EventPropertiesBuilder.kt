package com.quatador.mobile.analytics

/**
 * An event's properties as the X-Ray module builds them ([e] makes one): its custom parameters,
 * space id, SDK name and whether the user caused it, held in [b], for user analytics.
 */
class EventPropertiesBuilder private constructor() {
    val b = EventProperties(0).apply { put(AnalyticsKeys.reasonCode, Config.ReasonCode.USER_ANALYTICS) }

    fun a(params: Map<String, Any?>) {
        b.put(AnalyticsKeys.customParams, params)
    }

    fun b(spaceId: Long) {
        b.put(AnalyticsKeys.spaceId, spaceId)
    }

    fun c(sdkName: String) {
        b.put(AnalyticsKeys.sdkName, sdkName)
    }

    fun d(userInteraction: Boolean) {
        b.put(AnalyticsKeys.userInteraction, userInteraction)
    }

    companion object {
        fun e() = EventPropertiesBuilder()
    }
}
