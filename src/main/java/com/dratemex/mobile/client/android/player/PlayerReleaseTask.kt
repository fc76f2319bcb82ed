/*
 * Tears a player down in one pass. It publishes a released event stamped with elapsed realtime and
 * destroys the player's listener broadcasters, along with those of its audio-language and cue
 * holders. It detaches those holders from the player, stops the media clock, and clears pending
 * telemetry, the ad bootstrap timeout and the event listener map.
 */
package com.dratemex.mobile.client.android.player

import android.os.SystemClock
import com.dratemex.mobile.client.android.SafeRunnable
import com.dratemex.mobile.client.android.analytics.events.player.PlayerReleasedEvent
import com.dratemex.mobile.client.android.player.listeners.CueListenerBroadcaster
import java.util.concurrent.CopyOnWriteArraySet

internal class PlayerReleaseTask(private val player: VDMSPlayerImpl): SafeRunnable() {
    public override fun safeRun() {
        val eventTelemetryEventDecorator = player.telemetryEventDecorator
        eventTelemetryEventDecorator.publishEvent(PlayerReleasedEvent(SystemClock.elapsedRealtime()))
        player.playbackEventsBroadcaster.destroy()
        player.playTimeListeners.destroy()
        player.closedCaptionsListeners.destroy()
        player.bufferAndSeekListeners.destroy()
        player.multiAudioTrackListeners.destroy()
        val multiAudioTrackListener = player.multiAudioLanguageHolder
        // The holder is removed from the player's audio track listeners before its own language
        // listeners are destroyed.
        multiAudioTrackListener.vdmsPlayer.multiAudioTrackListeners.unregisterListener(multiAudioTrackListener)
        multiAudioTrackListener.languageListeners.destroy()
        player.videoTrackListeners.destroy()
        player.videoApiTelemetryListeners.destroy()
        player.videoFrameMetadataListeners.destroy()
        (player.cueManager.b_4 as CueListenerBroadcaster).destroy()
        val cueMetadataRegistrar = player.id3CueManager
        cueMetadataRegistrar.player.removeListener(cueMetadataRegistrar.metadataListener)
        (cueMetadataRegistrar.b_4 as CueListenerBroadcaster).destroy()
        val clock = player.mMediaClock
        // The playback clock is removed from the clock's listeners, and then the clock is stopped.
        clock.listeners.remove(player.mPlaybackClock)
        clock.stop()
        eventTelemetryEventDecorator.pendingEvents.clear()
        // Nothing is cancelled when the player has no ad request canceler.
        player.adRequestCanceler?.cancelBootstrapTimeout()
        (player.telemetryEventBroadcaster.target as CopyOnWriteArraySet<*>).clear()
        player.playbackEventListenerMap.clear()
    }
}
