package com.dratemex.mobile.client.android.player.listeners

import androidx.media3.common.Format
import com.dratemex.mobile.client.android.analytics.TelemetryListener
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent
import com.dratemex.mobile.client.android.mediaitemprovider.api.VideoAPITelemetryListener

/**
 * Every event of the player in one listener: what addPlayerListener registers with each of the
 * player's broadcasters. Each callback does nothing unless overridden.
 */
interface PlayerListener : PlaybackEventListener, QoSEventListener, PlayTimeListener, PlayerMetricsListener,
    ClosedCaptionsEventListener, CueListener, MultiAudioLanguageListener, MultiAudioTrackAvailableListener,
    GroupVideoTracksListener, TelemetryListener, VideoAPITelemetryListener {
    override fun onEvent(event: TelemetryEvent) {}
    fun onVideoFrameAboutToBeRendered(presentationTimeUs: Long, releaseTimeNs: Long, format: Format?) {}
}
