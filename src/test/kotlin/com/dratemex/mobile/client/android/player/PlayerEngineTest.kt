/*
 * Exercises three parts of the player against a real ExoPlayer. First,
 * SafeExoPlayerListenerAdapter wraps a RecordingListener while the player fails on a missing local
 * file: an exception thrown by the listener goes to the LogSink, later events still arrive, and
 * release stops forwarding. Second, CustomRendererFactory is checked for how it orders and
 * configures its DeviceAwareVideoRenderer instances. Third, CueMetadataRegistrar is checked for
 * turning ID3 text frames into Id3MessageCue objects for registered CueListeners only. runUntil
 * drives the shadow main looper, so callbacks posted to it run.
 */
package com.dratemex.mobile.client.android.player

import android.media.MediaFormat
import android.net.Uri
import android.os.Looper
import androidx.media3.common.Format
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.common.Tracks
import androidx.media3.common.VideoSize
import androidx.media3.common.text.Cue
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.LoadEventInfo
import androidx.media3.exoplayer.source.MediaLoadData
import androidx.media3.exoplayer.source.MediaSource
import androidx.test.core.app.ApplicationProvider
import com.dratemex.mobile.client.android.log.LogSink
import com.dratemex.mobile.client.android.mediaitemprovider.data.text.Id3MessageCue
import com.dratemex.mobile.client.android.player.cue.CueMetadataRegistrar
import com.dratemex.mobile.client.android.player.listeners.CueListener
import androidx.media3.common.Metadata
import androidx.media3.extractor.metadata.id3.TextInformationFrame
import com.dratemex.mobile.client.android.player.extensions.CustomRendererFactory
import com.dratemex.mobile.client.android.player.extensions.DeviceAwareVideoRenderer
import java.io.File
import java.io.IOException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@Config(application = android.app.Application::class)
@RunWith(RobolectricTestRunner::class)
class PlayerEngineTest {

    /** Records the states and errors that reach it; throws on the states listed in [throwOn]. */
    private class RecordingListener(val throwOn: Set<Int> = emptySet()) : AbstractPlayerListener() {
        /**
         * Both lists are filled in the order the callbacks arrive.
         */
        val states = ArrayList<Int>()
        val errors = ArrayList<PlaybackException>()
        override fun onPlaybackStateChanged(state: Int) {
            states.add(state)
            // The state is recorded before the throw, so a state that fails is still in states
            // when the adapter catches the exception.
            if (state in throwOn) throw IllegalStateException("listener failed on $state")
        }
        override fun onPlayerError(error: PlaybackException) { errors.add(error) }
        /**
         * The remaining overrides do nothing; only playback states and errors are recorded.
         */
        override fun onTimelineChanged(timeline: Timeline, reason: Int) {}
        override fun onVideoSizeChanged(videoSize: VideoSize) {}
        override fun onTracksChanged(trackGroups: Tracks) {}
        override fun onDownstreamFormatChanged(windowIndex: Int, mediaPeriodId: MediaSource.MediaPeriodId?, mediaLoadData: MediaLoadData) {}
        override fun onDroppedFrames(count: Int, elapsed: Long) {}
        override fun onCues(cues: List<Cue>) {}
        override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {}
        override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {}
        override fun onIsLoadingChanged(isLoading: Boolean) {}
        override fun onLoadError(windowIndex: Int, mediaPeriodId: MediaSource.MediaPeriodId?, loadEventInfo: LoadEventInfo,
                                 mediaLoadData: MediaLoadData, error: IOException, wasCanceled: Boolean) {}
        override fun onPositionDiscontinuity(oldPosition: Player.PositionInfo, newPosition: Player.PositionInfo, reason: Int) {}
        override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {}
        override fun onBandwidthSample(arg1: Int, arg2: Long, arg3: Long) {}
        override fun onRenderedFirstFrame() {}
        override fun onVideoFrameAboutToBeRendered(presentationTimeUs: Long, releaseTimeNs: Long, format: Format, mediaFormat: MediaFormat?) {}
    }

    /**
     * Polls for up to 10 seconds of wall-clock time. Each pass advances the main looper by 10 ms
     * so posted listener callbacks run. The final assertion fails with the player's state in its
     * message if the condition never became true.
     */
    private fun runUntil(player: ExoPlayer, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10))
            // The real sleep gives ExoPlayer's own playback thread time to make progress between
            // looper advances.
            Thread.sleep(5)
        }
        assertTrue("player state ${player.playbackState}", done())
    }

    @Test
    fun playerStateEventsOfALocalMediaItemReachTheProxyAndAFailingProxyIsLogged() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val missing = File(context.cacheDir, "missing-clip.mp4")
        val logged = ArrayList<Throwable>()
        // BUFFERING is the first state after prepare, so the listener fails on the first state
        // callback it gets.
        val proxy = RecordingListener(throwOn = setOf(Player.STATE_BUFFERING))
        // The sink ignores its first two arguments and keeps only the throwable.
        val adapter = SafeExoPlayerListenerAdapter(proxy, LogSink { _, _, t -> logged.add(t) })
        val player = ExoPlayer.Builder(context).build()
        player.addListener(adapter)

        player.setMediaItem(MediaItem.fromUri(Uri.fromFile(missing)))
        player.prepare()
        // The test waits for both an error and IDLE, because the file-not-found error is followed
        // by the player dropping back to idle.
        runUntil(player) { proxy.errors.isNotEmpty() && proxy.states.contains(Player.STATE_IDLE) }

        // buffering threw inside the proxy: logged, and the later error and idle events still came
        assertEquals(listOf(Player.STATE_BUFFERING, Player.STATE_IDLE), proxy.states)
        // Only the BUFFERING callback threw, so exactly one throwable is expected in the log.
        assertEquals(1, logged.size)
        // The file under the cache directory is never created, so loading it fails with the
        // file-not-found code.
        assertEquals(PlaybackException.ERROR_CODE_IO_FILE_NOT_FOUND, proxy.errors[0].errorCode)

        // after release() nothing is forwarded
        adapter.release()
        // Calling the adapter directly after release checks that it drops the callback itself. The
        // proxy still holds only its two earlier states.
        adapter.onPlaybackStateChanged(Player.STATE_ENDED)
        assertEquals(2, proxy.states.size)
        // The adapter's release does not stand in for the player's, so the player is released
        // separately.
        player.release()
    }

    @Test
    fun theSdkRenderersFactoryPutsOnePrimaryDeviceAwareVideoRendererFirst() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val config = PlayerConfig()
        // The running device's name goes into the config's eventListeners list. The test then
        // expects that same list as the primary renderer's allowedDevices.
        config.eventListeners = mutableListOf(android.os.Build.DEVICE)
        val factory = CustomRendererFactory(context).apply { this.config = config }
        // Passing the factory to the builder makes the player's renderers come from it.
        val player = ExoPlayer.Builder(context, factory).build()

        // Collects every renderer by index and keeps only the device-aware video ones. The test
        // expects exactly four, with only the first marked primary.
        val video = (0 until player.rendererCount).map { player.getRenderer(it) }.filterIsInstance<DeviceAwareVideoRenderer>()
        assertEquals(listOf(true, false, false, false), video.map { it.primary })
        assertEquals(listOf(android.os.Build.DEVICE), video[0].allowedDevices)
        // the player's HTTP client carries the sponsored moments interceptor
        assertTrue(config.httpClient.interceptors.contains(SponsoredMomentsHolder.instance.analytics))
        player.release()
    }

    @Test
    fun id3TextFramesOfThePlayerReachTheRegisteredCueListenersAsCues() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val player = ExoPlayer.Builder(context).build()
        // The registrar is built around the player, but the test feeds its metadata listener
        // directly instead of playing media.
        val registrar = CueMetadataRegistrar(player)
        val entered = ArrayList<List<com.dratemex.mobile.client.android.mediaitemprovider.data.text.Cue>>()
        val listener = object : CueListener {
            override fun onCueEnter(cues: List<com.dratemex.mobile.client.android.mediaitemprovider.data.text.Cue>, enterTimeMs: Long) {
                entered.add(cues)
            }
        }
        registrar.registerCueListener(listener)

        // A TXXX text-information frame with description "tag" and the single value "ad-start".
        registrar.metadataListener.onMetadata(Metadata(TextInformationFrame("TXXX", "tag", listOf("ad-start"))))
        // Asserted without idling the looper, so delivery to the cue listener has to happen within
        // onMetadata.
        assertEquals(1, entered.size)
        // single() fails unless the frame produced exactly one cue.
        val cue = entered[0].single() as Id3MessageCue
        assertTrue(cue.toString(), cue.toString().contains("underlyingType=textInformationMessage"))
        assertTrue(cue.toString(), cue.toString().contains("ad-start"))

        registrar.unregisterCueListener(listener)
        registrar.metadataListener.onMetadata(Metadata(TextInformationFrame("TXXX", "tag", listOf("ad-end"))))
        // After unregistering, the "ad-end" frame must reach no listener, so the count stays at
        // one.
        assertEquals(1, entered.size)
        player.release()
    }
}
