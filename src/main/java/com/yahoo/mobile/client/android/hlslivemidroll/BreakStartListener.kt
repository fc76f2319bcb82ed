/*
 * Creates a BreakProgressTracker for each HLS live break item that starts. After that, the tracker
 * follows its item on its own through the handler it registers on the player.
 */
package com.yahoo.mobile.client.android.hlslivemidroll

import com.dratemex.mobile.client.android.analytics.TelemetryListener
import com.dratemex.mobile.client.android.analytics.events.player.AnalyticsCollector
import com.dratemex.mobile.client.android.analytics.events.player.LiveInStreamBreakItemCreatedEvent
import com.dratemex.mobile.client.android.analytics.events.player.LiveInStreamBreakItemStartedEvent
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent
import com.dratemex.mobile.client.android.mediaitemprovider.data.liveinstream.HlsLiveInStreamBreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.liveinstream.LiveInStreamBreakItem

/**
 * Starts a BreakProgressTracker for each HLS live break item that starts playing.
 */
class BreakStartListener(
        val router: PlayerEventRouter): TelemetryListener, AnalyticsCollector {

    override fun onLiveInStreamBreakItemCreated(liveInStreamBreakItemCreatedEvent: LiveInStreamBreakItemCreatedEvent) {
        // Nothing to do yet, wait for started event.
    }

    override fun onLiveInStreamBreakItemStarted(liveInStreamBreakItemStartedEvent: LiveInStreamBreakItemStartedEvent) {
        val item: LiveInStreamBreakItem? = liveInStreamBreakItemStartedEvent.breakItem
        // The as? cast yields null for a null item or for another item type, so those get no
        // tracker.
        val pubItem = (item as? HlsLiveInStreamBreakItem)
        if (null != pubItem) {
            // The tracker registers itself on the player while it is constructed, so no reference
            // is kept here.
            val result = BreakProgressTracker(liveInStreamBreakItemStartedEvent,
                    pubItem, router.player, router.vastProcessor)
            // offset for this break item
            result.startOffset = liveInStreamBreakItemStartedEvent.startOffset
            // This runs after startOffset is set. For example, PubLogListener logs the impression
            // list and VastEventForwarder passes it to vastProcessor.n.
            result.listeners.map {it.onStart() }
        }

    }

    override fun onEvent(event: TelemetryEvent) {
        try {
            event.reportTo(this)
        } catch (e: Exception) {
            // Errors while dispatching are ignored.
        }
    }


}
