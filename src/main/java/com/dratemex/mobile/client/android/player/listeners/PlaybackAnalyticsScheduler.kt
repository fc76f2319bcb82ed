/*
 * Schedules one delayed analytics dispatch on the main looper for each play request and cancels it
 * once playback starts. A new request removes any pending dispatch first, so repeated requests
 * restart the delay. The delay is PlayerConfig.DEFAULT_CONFIG.bandwidthEstimate in milliseconds.
 * While analyticsSuppressed is true, requests schedule nothing, and only onPlaying resets the flag
 * here.
 */
package com.dratemex.mobile.client.android.player.listeners

import android.os.Handler
import android.os.Looper
import com.dratemex.mobile.client.android.analytics.EventDispatchTask
import com.dratemex.mobile.client.android.player.PlayerConfig
import com.dratemex.mobile.client.android.player.VDMSPlayerImpl

class PlaybackAnalyticsScheduler(
    internal val player: VDMSPlayerImpl
) : PlaybackStateListener {
    internal val handler = Handler(Looper.getMainLooper())

    internal val analyticsRunnable = EventDispatchTask(player, this)

    var analyticsSuppressed = false

    override fun onPlayRequest() {
        if (!analyticsSuppressed) {
            handler.removeCallbacks(analyticsRunnable)
            handler.postDelayed(analyticsRunnable, PlayerConfig.DEFAULT_CONFIG.bandwidthEstimate)
        }
    }

    override fun onPlaying() {
        handler.removeCallbacks(analyticsRunnable)
        analyticsSuppressed = false
    }
}
