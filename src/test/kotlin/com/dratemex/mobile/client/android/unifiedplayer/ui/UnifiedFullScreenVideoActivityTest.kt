/*
 * Moves an inline player into UnifiedFullScreenVideoActivity through YFullScreenToggleControlView.
 * The toggle sits in a registered player view, and startFullscreen starts an activity that
 * Robolectric records instead of launching. The test then builds the fullscreen activity from that
 * recorded intent and checks that the same player moved over and the inline view lost it. tearDown
 * releases every player the shared repository holds.
 */
package com.dratemex.mobile.client.android.unifiedplayer.ui

import android.app.Application
import androidx.fragment.app.FragmentActivity
import com.dratemex.mobile.client.android.mediaitemprovider.base.DefaultMediaItem
import com.dratemex.mobile.client.android.player.VDMSPlayerImpl
import com.dratemex.mobile.client.android.player.ui.PlayerRepository
import com.dratemex.mobile.client.android.player.ui.releaseAllForTests
import com.dratemex.mobile.client.android.player.ui.PlayerView
import com.dratemex.mobile.client.android.player.ui.behaviors.BasicPlayerViewBehavior
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// The unified player's fullscreen activity, started as FullScreenIntents builds its intent, on the
// oath_player_layout and simple_arrowplayer_view numbers that PlayerLayouts and PlayerViewIds hold.
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class UnifiedFullScreenVideoActivityTest {
    private val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    private val repository = PlayerRepository.instance

    @After
    fun tearDown() {
        // PlayerRepository.instance is shared across tests, so its players are released after each
        // one.
        repository.releaseAllForTests()
    }

    @Test
    fun theUnifiedToggleMovesTheInlinePlayerIntoTheUnifiedFullscreenActivity() {
        val toggle = YFullScreenToggleControlView(host)
        val inline = PlayerView(host)
        inline.playerViewBehavior = BasicPlayerViewBehavior(inline, null)
        inline.addView(toggle)
        host.setContentView(inline)
        repository.register(inline, null, listOf(DefaultMediaItem("https://video.example.com/a.m3u8", "vod")))
        val player = inline.player as VDMSPlayerImpl
        toggle.startFullscreen()
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(UnifiedFullScreenVideoActivity::class.java.name, intent.component!!.className)
        // setup() runs the activity up to resumed with the recorded intent; not finishing
        // afterwards means it accepted that intent.
        val fullscreen = Robolectric.buildActivity(UnifiedFullScreenVideoActivity::class.java, intent).setup().get()
        assertFalse(fullscreen.isFinishing)
        // The fullscreen view holds the same instance and the inline view holds none: the player
        // is moved, not copied.
        assertSame(player, fullscreen.playerView.player)
        assertNull(inline.player)
    }
}
