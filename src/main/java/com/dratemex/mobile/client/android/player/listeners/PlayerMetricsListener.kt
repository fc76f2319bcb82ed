package com.dratemex.mobile.client.android.player.listeners

import androidx.media3.common.Timeline

/** Told of bandwidth samples, bitrate switches and timeline changes. */
interface PlayerMetricsListener {
    fun onBitRateSample(bitRate: Long, bitrateEstimate: Long, elapsedMs: Int, maxBitrate: Long) {}
    fun onBitRateChanged(newBitRate: Long, oldBitRate: Long) {}
    fun onTimelineChanged(timeline: Timeline, reason: Int) {}
}
