/*
 * Carries no fields; its event name is the string form of the MORE_INFO_VIEW_CREATED_EVENT type
 * constant.
 */
package com.dratemex.mobile.client.android.analytics.events.player

/**
 * The ad's more-info view was created.
 */
class MoreInfoViewCreatedEvent() : TelemetryEvent() {
    override fun getEventName(): String = TelemetryEventType.MORE_INFO_VIEW_CREATED_EVENT.toString()

    /**
     * Empty, so reporting calls no collector method.
     */
    override fun reportTo(analyticsCollector: AnalyticsCollector) {
    }
}
