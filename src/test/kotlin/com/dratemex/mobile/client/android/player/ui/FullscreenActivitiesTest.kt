package com.dratemex.mobile.client.android.player.ui

import android.app.Application
import android.content.Intent
import android.content.res.Configuration
import android.os.Looper
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import com.dratemex.mobile.client.android.mediaitemprovider.base.DefaultMediaItem
import com.dratemex.mobile.client.android.player.VDMSPlayerImpl
import com.dratemex.mobile.client.android.player.ui.behaviors.BasicPlayerViewBehavior
import com.dratemex.mobile.client.android.unifiedplayer.ui.UnifiedFullScreenVideoActivity
import com.dratemex.mobile.client.android.unifiedplayer.ui.annotation.state.AnnotationInitState
import com.dratemex.mobile.client.android.unifiedplayer.ui.annotation.state.AnnotationPublisherImpl
import com.dratemex.mobile.client.android.unifiedplayer.ui.annotation.webview.FullScreenWebViewActivity
import com.dratemex.mobile.client.android.unifiedplayer.ui.annotation.webview.VideoAnnotationWebview
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

// The player SDK's fullscreen activities, each started as its starter builds the intent, and the
// PlayerRepository rules they rest on.
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class FullscreenActivitiesTest {
    private val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    private val repository = PlayerRepository.instance

    @After
    fun tearDown() {
        repository.releaseAllForTests()
        FullScreenWebViewActivity.annotationPublisherImpl = null
    }

    /** An inline player view with its own player, as a layout with a behavior attribute and a media source gives. */
    private fun inlinePlayer(toggle: FullscreenToggleControlView): Pair<PlayerView, VDMSPlayerImpl> {
        val view = PlayerView(host)
        view.playerViewBehavior = BasicPlayerViewBehavior(view, null)
        view.addView(toggle)
        host.setContentView(view)
        repository.register(view, null, listOf(DefaultMediaItem("https://video.example.com/a.m3u8", "vod")))
        return view to view.player as VDMSPlayerImpl
    }

    @Test
    fun theToggleMovesTheInlinePlayerIntoTheFullscreenActivity() {
        val toggle = FullscreenToggleControlView(host)
        val (inline, player) = inlinePlayer(toggle)
        toggle.startFullscreen()
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(FullscreenVideoActivity::class.java.name, intent.component!!.className)
        val fullscreen = Robolectric.buildActivity(FullscreenVideoActivity::class.java, intent).setup().get()
        assertFalse(fullscreen.isFinishing)
        // The repository hands the same player over by id and unbinds it from the inline view.
        assertSame(player, fullscreen.playerView.player)
        assertNull(inline.player)
    }

    @Test
    fun turningTheFullscreenActivityHandsTheRotationToItRatherThanRecreatingIt() {
        val toggle = FullscreenToggleControlView(host)
        val (_, player) = inlinePlayer(toggle)
        toggle.startFullscreen()
        val controller = Robolectric.buildActivity(FullscreenVideoActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        val fullscreen = controller.get()
        RuntimeEnvironment.setQualifiers("+land")
        controller.configurationChange(Configuration(fullscreen.resources.configuration))
        // onConfigurationChanged takes the turn (immersive, controls hidden): the activity, its orientation
        // listener's state and the player stay.
        assertFalse(fullscreen.isDestroyed)
        assertSame(fullscreen, controller.get())
        assertSame(player, fullscreen.playerView.player)
    }

    @Test
    fun aPauseInFullscreenHoldsWhenTheActivityResumes() {
        val toggle = FullscreenToggleControlView(host)
        val (_, player) = inlinePlayer(toggle)
        toggle.startFullscreen()
        // The toggle was pressed while the player was playing.
        val intent = shadowOf(host).nextStartedActivity.putExtra("EngineState", FullscreenVideoActivity.PlayerState.PLAYING)
        val controller = Robolectric.buildActivity(FullscreenVideoActivity::class.java, intent).setup()
        player.pause()
        controller.pause().resume()
        assertFalse(player.player.playWhenReady)
    }

    @Test
    fun turningBackUprightFromLandscapeClosesTheFullscreenActivity() {
        val fullscreen = Robolectric.buildActivity(FullscreenVideoActivity::class.java, Intent(host, FullscreenVideoActivity::class.java)).setup().get()
        val listener = FullscreenOrientationListener(fullscreen)
        listener.onOrientationChanged(270)
        assertFalse(fullscreen.isFinishing)
        // 350 degrees is 10 short of upright.
        listener.onOrientationChanged(350)
        assertTrue(fullscreen.isFinishing)
    }

    @Test
    fun theLastViewLeavingReleasesThePlayerUnlessAViewReturnsInTime() {
        val (view, player) = inlinePlayer(FullscreenToggleControlView(host))
        val id = player.playerId
        // A view registering again within releaseDelayMs cancels the pending release.
        repository.unregister(view, id)
        repository.register(view, id, null)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertSame(player, view.player)
        // Otherwise the player is destroyed and its state kept for a later view.
        repository.unregister(view, id)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertNull(repository.playersById[id])
        assertNotNull(repository.sharedWidget!!.getSnapshot(id))
    }

    @Test
    fun anIntentTheFullscreenActivityCannotUseLeavesNoPlayerBound() {
        // A behavior class that cannot be created closes the activity at once.
        val badBehavior = Intent(host, FullscreenVideoActivity::class.java).putExtra("BehaviorClass", "no.such.Behavior")
        assertTrue(Robolectric.buildActivity(FullscreenVideoActivity::class.java, badBehavior).setup().get().isFinishing)
        // Without PLAYER_ID there is no player to take over: the activity, and the unified player's
        // one, stays open, unbound.
        for (type in listOf(FullscreenVideoActivity::class.java, UnifiedFullScreenVideoActivity::class.java)) {
            val bare = Robolectric.buildActivity(type, Intent(host, type)).setup().get()
            assertFalse(bare.isFinishing)
            assertNull(bare.playerView.player)
        }
    }

    @Test
    fun anAnnotationOpenUrlClickOpensTheLinkFullScreen() {
        val publisher = AnnotationPublisherImpl(VideoAnnotationWebview(host))
        val click = { url: String -> """{"method":"click","payload":{"action":"openUrl","data":"$url"}}""" }
        // Only http and https links open.
        AnnotationInitState(publisher).onMessage(click("javascript:alert(1)"))
        assertNull(shadowOf(host).nextStartedActivity)
        AnnotationInitState(publisher).onMessage(click("https://news.example.com/story"))
        val intent = shadowOf(host).nextStartedActivity
        val activity = Robolectric.buildActivity(FullScreenWebViewActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val web = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as WebView
        assertEquals("https://news.example.com/story", shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun aLaterAnnotationMessageDoesNotOpenTheLastLinkAgain() {
        val publisher = AnnotationPublisherImpl(VideoAnnotationWebview(host))
        AnnotationInitState(publisher).onMessage("""{"method":"click","payload":{"action":"openUrl","data":"https://news.example.com/story"}}""")
        assertNotNull(shadowOf(host).nextStartedActivity)
        // The clickable state now takes the webview's messages; a display update opens nothing.
        publisher.state.onMessage("""{"method":"uiUpdated","payload":{}}""")
        assertNull(shadowOf(host).nextStartedActivity)
    }
}
