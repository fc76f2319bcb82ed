/*
 * Routes player telemetry to an audio player view. Playing, pause-request and release events each
 * send a notification service action through the view's playback use case. Progress and completion
 * events update the view's accessibility text. Each branch returns or ends the method, so an event
 * is handled by at most one branch. Player errors appear as a snackbar.
 */
package com.dratemex.mobile.client.android.player.ui.audio

import android.content.Context
import com.dratemex.mobile.client.android.analytics.events.player.PauseRequestedEvent
import com.dratemex.mobile.client.android.analytics.events.player.PlayerReleasedEvent
import com.dratemex.mobile.client.android.analytics.events.player.PlayingEvent
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoCompletedEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoProgressEvent
import com.dratemex.mobile.client.android.player.error.PlayerError
import com.dratemex.mobile.client.android.player.listeners.PlayerEventListener
import com.dratemex.mobile.client.android.player.ui.notification.NotificationAction

class AudioPlayerViewListener(private val view: AudioPlayerView,
                              private val context: Context) : PlayerEventListener {
    override fun onEvent(event: TelemetryEvent) {
        if (event is PlayingEvent) {
            val playbackUseCase = view.playbackUseCase
            view.getPlayerId()
            view.notificationIconResId
            playbackUseCase.dispatchNotificationServiceAction(context, NotificationAction())
            return
        }

        if (event is VideoProgressEvent) {
            // Keeps the latest position and duration on the view so the pause branch can reuse
            // them. Before any progress event arrives, pause reads whatever value the view already
            // held.
            view.playBackProgressTime = PlayBackProgressTime(event.currentPositionMs, event.durationMs)
            AudioPlayerView.applyAccessibilityWhilePlaying(view, view.playBackProgressTime)
            return
        }

        if (event is PauseRequestedEvent) {
            view.playbackUseCase.dispatchNotificationServiceAction(context, NotificationAction.PAUSE)
            // Builds the paused accessibility text from the progress last stored by the progress
            // branch, not from this event.
            AudioPlayerView.applyAccessibilityWhilePaused(view, view.playBackProgressTime)
            return
        }

        if (event is PlayerReleasedEvent) {
            view.playbackUseCase.dispatchNotificationServiceAction(context, NotificationAction.RELEASE)
            return
        }

        if (event is VideoCompletedEvent) {
            // Starts empty so accessibility is still applied on completion when there is no
            // duration to format.
            var mediaItemDurationInDateTime = ""
            // The safe calls give null if the media item, its metadata or its duration is missing,
            // and that skips the formatting below.
            val durationInMilliSec = event.mediaItem?.metaData?.duration?.toLong()

            if (durationInMilliSec != null) {
                // A null result from the call falls back to the empty string, so
                // applyAccessibility always receives a non-null value.
                mediaItemDurationInDateTime = androidx.compose.foundation.draganddrop.a.A(durationInMilliSec, view.context) ?: ""
            }

            AudioPlayerView.applyAccessibility(view, mediaItemDurationInDateTime)

        }
    }

    override fun onPlayerErrorEncountered(playerError: PlayerError?) {
        // A null error is ignored and shows no snackbar.
        playerError?.let { view.showErrorSnackbar(it.errorMessage) }
    }
}
