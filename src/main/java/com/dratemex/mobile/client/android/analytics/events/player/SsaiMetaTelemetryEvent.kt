/*
 * Named "ssai_meta" and built with null media and break items, so its currentMediaItem and
 * currentBreakItem read null.
 */
package com.dratemex.mobile.client.android.analytics.events.player

class SsaiMetaTelemetryEvent protected constructor() : TelemetryEventWithMediaItem(null, null) {
    override fun getEventName(): String {
        return TelemetryEventType.SSAI_META_EVENT.toString()
    }

    override fun reportTo(analyticsCollector: AnalyticsCollector) {
    }
}
