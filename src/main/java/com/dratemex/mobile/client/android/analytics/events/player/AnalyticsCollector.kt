/*
 * Callback interface that receives telemetry events, with one method per event type plus a general
 * processTelemetryEvent. Every method has an empty default body, so an implementation overrides
 * only the events it handles and the rest are ignored. The ad and buffer events alongside it take
 * a collector in reportTo but leave that method empty, so they never call back here.
 */
package com.dratemex.mobile.client.android.analytics.events.player

import com.dratemex.mobile.client.android.analytics.events.playerui.PlayPauseTapEvent
import com.dratemex.mobile.client.android.analytics.events.playerui.VolumeChangeEvent
import com.dratemex.mobile.client.android.analytics.events.playerui.VolumeTapEvent
import com.dratemex.mobile.client.android.analytics.events.playlist.PlaylistTabClickEvent
import com.dratemex.mobile.client.android.analytics.events.playlist.PlaylistVideoChangeEvent

interface AnalyticsCollector {
    /**
     * Each typed callback takes one specific event class, so adding a new event type means adding
     * a new default method here. Existing implementations keep compiling because of the empty
     * body.
     */
    fun onScreenModeUpdate(screenModeUpdateEvent: ScreenModeUpdateEvent) {}
    fun onVideoProgress(videoProgressEvent: VideoProgressEvent) {}
    fun onVideoError(videoErrorEvent: VideoErrorEvent) {}
    fun onVideoCompleted(videoCompletedEvent: VideoCompletedEvent) {}
    fun onVideoIncomplete(videoIncompleteEvent: VideoIncompleteEvent) {}
    fun onPlaying(playingEvent: PlayingEvent) {}
    fun onPlayPauseTap(playPauseTapEvent: PlayPauseTapEvent) {}
    fun onPlayerReleased(playerReleasedEvent: PlayerReleasedEvent) {}
    fun onLiveInStreamBreakItemCreated(liveInStreamBreakItemCreatedEvent: LiveInStreamBreakItemCreatedEvent) {}
    fun onLiveInStreamBreakItemStarted(liveInStreamBreakItemStartedEvent: LiveInStreamBreakItemStartedEvent) {}
    fun onLiveInStreamBreakItemEnded(liveInStreamBreakItemEndedEvent: LiveInStreamBreakItemEndedEvent) {}
    /**
     * This method takes the base TelemetryEvent, so it can receive any event, unlike the typed
     * callbacks around it.
     */
    fun processTelemetryEvent(telemetryEvent: TelemetryEvent) {}
    fun onVideoApi(videoApiEvent: VideoApiEvent) {}
    fun onVideoBitRateChanged(videoBitrateChangedEvent: VideoBitrateChangedEvent) {}
    fun onVolumeChangeEvent(volumeChangeEvent: VolumeChangeEvent) {}
    fun onVolumeTapEvent(volumeTapEvent: VolumeTapEvent) {}
    fun onPlaylistTabClickEvent(playlistTabClickEvent: PlaylistTabClickEvent) {}
    fun onPlaylistVideoChangeEvent(playlistVideoChangeEvent: PlaylistVideoChangeEvent) {}
}
