package com.yahoo.mobile.client.android.hlslivemidroll

import com.facebook.imagepipeline.memory.r
import com.dratemex.mobile.client.android.analytics.TelemetryListener
import com.dratemex.mobile.client.android.analytics.events.player.AnalyticsCollector
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.VDMSPlayerImpl

/**
 * Attaches HLS live mid-roll tracking to the player by registering
 * a BreakStartListener, which follows each started break item.
 */
class PlayerEventRouter(val player: VDMSPlayer, val vastProcessor: r): TelemetryListener, AnalyticsCollector {
    /**
     * Only BreakStartListener is registered with the player; this router itself is not added as a
     * listener by this code.
     */
    init {
        val startListener: BreakStartListener = BreakStartListener(this)
        (player as VDMSPlayerImpl).addTelemetryListener(startListener)
    }

    /**
     * Dispatches to this collector's handlers; exceptions are not caught here.
     */
    override fun onEvent(event: TelemetryEvent) {
        event.reportTo(this)
    }


}
