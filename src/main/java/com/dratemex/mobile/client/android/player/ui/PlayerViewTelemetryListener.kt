/*
 * Adds to video start, progress and completion events how much of the PlayerView is on screen.
 * Posts experience-mode events when playback starts, or when the first frame renders in
 * picture-in-picture. Posting goes through the view's attached player and is dropped when none is
 * attached.
 */
package com.dratemex.mobile.client.android.player.ui

import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventWithMediaItem
import com.dratemex.mobile.client.android.analytics.events.player.VideoCompletedEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoProgressEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoStartedEvent
import com.dratemex.mobile.client.android.analytics.events.playerui.ExperienceUpdateEvent
import com.dratemex.mobile.client.android.analytics.events.playerui.ExperienceUpdateEvent.ExperienceMode
import com.dratemex.mobile.client.android.player.VDMSPlayerImpl

/**
 * This listener fills in the view visibility of [TelemetryEvent]s and posts
 * [ExperienceUpdateEvent]s for the [PlayerView].
 * @param playerView The PlayerView that this listener is attached to.
 */
internal class PlayerViewTelemetryListener(private val playerView: PlayerView) : PlayerUiListener {

    /**
     * The visible percentage is read at the moment the event passes through and stored on the
     * event's video session. The cast assumes all three event types carry a media item.
     */
    override fun onEvent(telemetryEvent: TelemetryEvent) {
        when (telemetryEvent) {
            is VideoStartedEvent, is VideoProgressEvent, is VideoCompletedEvent -> {
                (telemetryEvent as TelemetryEventWithMediaItem).videoSession.viewPercentVisible = playerView.getViewPercentVisible()
            }

            else -> { /* no-op */ }
        }
    }

    /**
     * Every transition to playing reports windowed mode, whether or not the view is in
     * picture-in-picture.
     */
    override fun onPlaying() {
        postEvent(ExperienceUpdateEvent(ExperienceMode.WINDOWED_EXP_MODE.mode))
    }

    /**
     * Picture-in-picture mode is reported only from the first rendered frame.
     */
    override fun onRenderedFirstFrame() {
        if (playerView.isInPictureInPictureMode()) {
            postEvent(ExperienceUpdateEvent(ExperienceMode.PIP_EXP_MODE.mode))
        }
    }

    /**
     * The player is cast to VDMSPlayerImpl to reach postTelemetryEvent.
     */
    private fun postEvent(event: ExperienceUpdateEvent) {
        playerView.player?.also {
            (it as VDMSPlayerImpl).postTelemetryEvent(event)
        }
    }
}
