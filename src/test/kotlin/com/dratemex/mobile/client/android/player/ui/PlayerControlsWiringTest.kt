/*
 * Adds control views as children of a PlayerView before it registers with PlayerRepository, so
 * they bind to the new VDMSPlayerImpl. The tests then check how each control reacts. The time
 * label follows a seek-bar drag, the replay button appears on a completed event, and the spinner
 * tracks buffering, including one added after buffering started. SoundWaveBar amplitude follows
 * its animator. Main-looper idling lets posted and delayed UI work run, and tearDown releases all
 * players held by the shared repository.
 */
package com.dratemex.mobile.client.android.player.ui

import android.app.Application
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.dratemex.mobile.client.android.analytics.events.player.VideoCompletedEvent
import com.dratemex.mobile.client.android.mediaitemprovider.base.DefaultMediaItem
import com.dratemex.mobile.client.android.player.VDMSPlayerImpl
import com.dratemex.mobile.client.android.player.ui.audio.SoundWaveBar
import com.dratemex.mobile.client.android.player.ui.audio.SoundWaveBarLayout
import com.dratemex.mobile.client.android.player.ui.behaviors.BasicPlayerViewBehavior
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// The player controls as a player view binds them.
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class PlayerControlsWiringTest {
    private val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    @After
    fun tearDown() = PlayerRepository.instance.releaseAllForTests()

    /**
     * Controls are added before registering, so they are already in the view when the player is
     * bound.
     */
    private fun bind(vararg controls: android.view.View): PlayerView {
        val view = PlayerView(host)
        view.playerViewBehavior = BasicPlayerViewBehavior(view, null)
        controls.forEach { view.addView(it) }
        host.setContentView(view)
        PlayerRepository.instance.register(view, null, listOf(DefaultMediaItem("https://video.example.com/a.m3u8", "vod")))
        return view
    }

    @Test
    fun thePlayTimeFollowsADragOfTheSeekBar() {
        val seekBar = SeekBarControlView(host)
        val time = TimeWatchedControl(host)
        bind(seekBar, time)
        // 42,000 of 120,000 ms puts the seek bar at 42 seconds, which the time label shows as
        // "00:42" once a drag starts.
        seekBar.updateProgress(42_000, 120_000)
        // The shadow exposes the listener the seek bar control registered, so this is the same
        // call a real touch would make.
        shadowOf(seekBar).onSeekBarChangeListener.onStartTrackingTouch(seekBar)
        assertEquals("00:42", time.text.toString())
    }

    @Test
    fun theReplayButtonShowsWhenTheVideoCompletes() {
        val replay = ReplayControlView(host)
        bind(replay)
        (replay.player as VDMSPlayerImpl).postTelemetryEvent(VideoCompletedEvent(null, null, 0L))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, replay.visibility)
    }

    @Test
    fun theSpinnerShowsOnlyWhileThePlayerBuffers() {
        val spinner = LoadingControlView(host)
        val view = bind(spinner)
        val player = PlayerRepository.instance.playersById.values.single() as VDMSPlayerImpl
        player.bufferAndSeekListeners.onBufferStart()
        // Advancing 300 ms of looper time lets any delayed show or hide of the spinner run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertEquals(View.VISIBLE, spinner.visibility)
        player.bufferAndSeekListeners.onBufferComplete()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertEquals(View.GONE, spinner.visibility)
        // a spinner bound while the player buffers shows
        player.player.prepare()
        val second = LoadingControlView(host)
        view.addView(second)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        // A spinner added mid-buffering has to read the player's current state when it binds,
        // since no new buffer-start call is made.
        assertEquals(View.VISIBLE, second.visibility)
    }

    @Test
    fun theSoundWaveBarsFollowTheirAnimatorsOnceTheLayoutShows() {
        val layout = SoundWaveBarLayout(host)
        host.setContentView(layout)
        // showLayout is called before the animator is read, and the check only holds once the
        // layout is shown.
        SoundWaveBarLayout.showLayout(layout)
        val bar = layout.findViewById<SoundWaveBar>(ViewIds.soundwave_bar_1)
        // Moving the animator to 250 ms should leave the bar at about half its scale, within 0.5.
        bar.getAnimator.currentPlayTime = 250
        assertEquals(bar.barScale / 2, bar.amplitude, 0.5f)
    }
}
