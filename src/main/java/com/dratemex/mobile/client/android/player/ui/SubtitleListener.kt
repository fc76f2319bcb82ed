/*
 * Connects a SubtitleView to the player. It selects the first caption track when none is selected,
 * pushes incoming cues to the view, reports caption availability as telemetry, and follows caption
 * toggle and surface-clear events. Calls that need the player go through the view's attached
 * player and do nothing without one.
 */
package com.dratemex.mobile.client.android.player.ui

import com.dratemex.mobile.client.android.analytics.events.player.ClosedCaptionsAvailableEvent
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventType
import com.dratemex.mobile.client.android.analytics.events.playerui.CaptionsToggleEvent
import com.dratemex.mobile.client.android.player.MediaTrack
import com.dratemex.mobile.client.android.player.VDMSPlayerImpl
import com.dratemex.mobile.client.android.player.listeners.PlayerListenerAdapter

internal class SubtitleListener(private val subtitleView: SubtitleView) : PlayerListenerAdapter() {

    override fun onCaptionTracksDetection(tracks: List<MediaTrack>?) {
        // A null list is ignored, and an empty list selects nothing.
        if(tracks != null) {
            var subtitleExist = false
            for(track in tracks)
            {
                if(track.isSelected)
                {
                    subtitleExist = true
                    break
                }
            }
            // Only the first track is selected, and only when no track already is, so an existing
            // selection is kept.
            if(!subtitleExist && tracks.size > 0)
            {
                subtitleView.player?.also {
                    (it as VDMSPlayerImpl).selectTrack(tracks.get(0))
                }
            }

        }
    }

    override fun onCaptions(captions: List<androidx.media3.common.text.Cue>) {
        subtitleView.setCues(captions)
    }

    override fun onClosedCaptionsAvailable(available: Boolean) {
        super.onClosedCaptionsAvailable(available)
        subtitleView.player?.also {
            val event = ClosedCaptionsAvailableEvent(available)
            (it as VDMSPlayerImpl).postTelemetryEvent(event)
        }
    }

    override fun onEvent(event: TelemetryEvent) {
        super.onEvent(event)
        when (event) {
            is CaptionsToggleEvent -> {
                // Toggling off disables in-app captions, and toggling on enables them.
                subtitleView.setInAppCaptionsEnabled(!event.isToggleOff)
            }
            else -> {
                // Other events are matched by name; clearing the video surface also clears the
                // shown cues.
                when (TelemetryEventType.fromString(event.eventName)) {
                    TelemetryEventType.CLEAR_VIDEO_SURFACE -> {
                        subtitleView.setCues(null)
                    }
                    else -> {
                    }
                }
            }
        }
    }
}
