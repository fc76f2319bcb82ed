/*
 * Forwards the bitrate sample, bitrate change and timeline change calls to each registered
 * PlayerMetricsListener, in registration order, with the arguments unchanged.
 */
package com.dratemex.mobile.client.android.player.listeners

import androidx.media3.common.Timeline

/** Passes bandwidth, bitrate and timeline events on to its listeners. */
class PlaybackPerformanceBroadcaster : ListenerBroadcaster<PlayerMetricsListener>(), PlayerMetricsListener {
    /**
     * elapsedMs is an Int while the bitrates are Long; none of them is converted.
     */
    override fun onBitRateSample(bitRate: Long, bitrateEstimate: Long, elapsedMs: Int, maxBitrate: Long) =
        listeners.forEach { it.onBitRateSample(bitRate, bitrateEstimate, elapsedMs, maxBitrate) }

    override fun onBitRateChanged(newBitRate: Long, oldBitRate: Long) =
        listeners.forEach { it.onBitRateChanged(newBitRate, oldBitRate) }

    override fun onTimelineChanged(timeline: Timeline, reason: Int) =
        listeners.forEach { it.onTimelineChanged(timeline, reason) }
}
