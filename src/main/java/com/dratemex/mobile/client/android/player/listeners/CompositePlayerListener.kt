package com.dratemex.mobile.client.android.player.listeners

import com.dratemex.mobile.client.android.analytics.TelemetryListener
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent
import com.dratemex.mobile.client.android.player.MediaTrack
import androidx.media3.common.text.Cue

/**
 * The one player listener that a PlayerView adds to its bound player: the player's playback events
 * pass on to the view's event listeners registered with it, so they move with the view from player
 * to player. Telemetry events (the PosterListener part of a
 * PlayerUiListener), buffering and seeking, and closed captions pass on to those that listen to them.
 */
class CompositePlayerListener : PlayerEventAdapter(), PlayerListener {
    override fun onEvent(event: TelemetryEvent) = listeners.forEach { (it as? TelemetryListener)?.onEvent(event) }
    override fun onBufferStart() = listeners.forEach { (it as? QoSEventListener)?.onBufferStart() }
    override fun onBufferComplete() = listeners.forEach { (it as? QoSEventListener)?.onBufferComplete() }
    override fun onSeekStart(fromPositionMs: Long, toPositionMs: Long) =
        listeners.forEach { (it as? QoSEventListener)?.onSeekStart(fromPositionMs, toPositionMs) }
    override fun onSeekComplete(positionMs: Long) = listeners.forEach { (it as? QoSEventListener)?.onSeekComplete(positionMs) }
    override fun onClosedCaptionsAvailable(available: Boolean) =
        listeners.forEach { (it as? ClosedCaptionsEventListener)?.onClosedCaptionsAvailable(available) }
    override fun onCaptions(captions: List<Cue>) = listeners.forEach { (it as? ClosedCaptionsEventListener)?.onCaptions(captions) }
    override fun onCaptionTracksDetection(tracks: List<MediaTrack>?) =
        listeners.forEach { (it as? ClosedCaptionsEventListener)?.onCaptionTracksDetection(tracks) }
    override fun onClosedCaptionsEnabled(enabled: Boolean, userToggled: Boolean) =
        listeners.forEach { (it as? ClosedCaptionsEventListener)?.onClosedCaptionsEnabled(enabled, userToggled) }
}
