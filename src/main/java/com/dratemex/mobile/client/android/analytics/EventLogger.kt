/*
 * Logs each non-null telemetry event to SMLog, but caps PLAYING events: PLAYER_LOADED resets the
 * atomic counter to zero, and only the first five PLAYING events after that reset are logged.
 */
package com.dratemex.mobile.client.android.analytics

import com.quatador.mobile.ads.sponsoredmoments.utils.SMLog
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventType

import java.util.concurrent.atomic.AtomicInteger

class EventLogger : TelemetryListener {

    override fun onEvent(event: TelemetryEvent?) {
        event?.let {
            when (TelemetryEventType.fromString(event.getEventName())) {
                TelemetryEventType.PLAYER_LOADED -> {
                    eventCount.set(0)
                    SMLog.d(TAG, it.toString())
                }
                TelemetryEventType.PLAYING -> {
                    // The count keeps rising past five, e.g. the sixth PLAYING event makes it 6
                    // and is dropped until the next PLAYER_LOADED.
                    if (eventCount.incrementAndGet() <= 5) {
                        SMLog.d(TAG, it.toString())
                    }
                }
                else -> {
                    SMLog.d(TAG, it.toString())
                }
            }

        }
    }

    companion object {
        @JvmField
        val TAG: String = EventLogger::class.java.simpleName
    }

    val eventCount = AtomicInteger()
}
