/*
 * Carries no data. Its name comes from its event type, and reportTo calls no collector method.
 */
package com.dratemex.mobile.client.android.analytics.events.player

/**
 * The player's ads loader was created.
 */
class AdsLoaderInitializedEvent() : TelemetryEvent() {
    override fun getEventName(): String = TelemetryEventType.AD_LOADER_INITIALIZED.toString()

    override fun reportTo(analyticsCollector: AnalyticsCollector) {
    }
}
