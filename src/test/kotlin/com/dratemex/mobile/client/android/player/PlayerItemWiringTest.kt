/*
 * Builds a VDMSPlayerImpl through PlayerRepository and PlayerView inside a FragmentActivity, then
 * checks what it does with SAPI media items. The tests cover a Widevine source ending up as an
 * ExoPlayer DRM configuration, and a requested item keeping its video session after the previous
 * one completes. They also cover events posted while paused being marked paused, and a channel
 * item becoming current on a media-item transition. Telemetry goes through postTelemetryEvent and
 * is only processed once the main looper is idled. tearDown releases every repository player
 * because PlayerRepository.instance outlives each test.
 */
package com.dratemex.mobile.client.android.player

import android.app.Application
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.media3.common.C
import androidx.media3.common.Player
import com.dratemex.mobile.client.android.analytics.events.player.PauseRequestedEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoCompletedEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoRequestEvent
import com.dratemex.mobile.client.android.mediaitemprovider.base.DefaultMediaItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.player.listeners.PlaybackEventListener
import com.dratemex.mobile.client.android.player.ui.PlayerRepository
import com.dratemex.mobile.client.android.player.ui.PlayerView
import com.dratemex.mobile.client.android.player.ui.releaseAllForTests
import com.dratemex.mobile.client.android.player.ui.util.PlayerUtils
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItemIdentifier
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiSource
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// What a registered player does with the SAPI items it resolves and requests.
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class PlayerItemWiringTest {
    /**
     * JUnit builds a new test instance per test, so each test gets its own host activity.
     */
    private val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    @After
    fun tearDown() = PlayerRepository.instance.releaseAllForTests()

    private fun registeredPlayer(): VDMSPlayerImpl {
        val view = PlayerView(host)
        host.setContentView(view)
        // A null id asks the repository for a new player, seeded with one HLS DefaultMediaItem.
        PlayerRepository.instance.register(view, null, listOf(DefaultMediaItem("https://video.example.com/a.m3u8", "vod")))
        // Idling runs anything the registration queued on the main looper before view.player is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        return view.player as VDMSPlayerImpl
    }

    private fun sapiItem(id: String) = SapiMediaItem().apply {
        // The first identifier argument is the id; the channel test further down fills the third
        // one with a channel id.
        sapiMediaItemIdentifier = SapiMediaItemIdentifier(id, null, null, null, emptyList(), null, null, null, null, null)
    }

    @Test
    fun aWidevineProtectedSapiSourceIsPlayedWithItsLicenceUrl() {
        val player = registeredPlayer()
        // mediaItemResolver is read by reflection, which needs isAccessible set first.
        val resolver = VDMSPlayerImpl::class.java.getDeclaredField("mediaItemResolver")
            .apply { isAccessible = true }.get(player) as MediaItemResolver
        // The source as the SAPI response mapper builds it for a stream with a Widevine licence.
        val resolved = sapiItem("https://video.example.com/drm.m3u8").apply {
            source = SapiSource.Builder().apply {
                setStreamingUrl("https://video.example.com/drm.m3u8")
                setWidevineDrm()
                setDrmLicenseUrl("https://licence.example.com/wv")
                setContentDrmProtected(true)
            }.build()
        }

        // The SAPI delegate's answer, as the resolver's response listener hears it.
        MediaItemsListener(resolver, resolver.mediaItemList[0], 0, 0).onMediaItemsAvailable(listOf(resolved))

        // The !! calls fail the test if the engine's first item has no local configuration or no
        // DRM configuration.
        val drm = player.player.getMediaItemAt(0).localConfiguration!!.drmConfiguration!!
        // setWidevineDrm on the source has to show up as ExoPlayer's Widevine scheme UUID, with
        // the licence URL carried over unchanged.
        assertEquals(C.WIDEVINE_UUID, drm.scheme)
        assertEquals("https://licence.example.com/wv", drm.licenseUri.toString())
    }

    @Test
    fun theNextItemKeepsTheVideoSessionItWasRequestedWithOnceTheFirstCompletes() {
        val player = registeredPlayer()
        val first = sapiItem("first")
        val next = sapiItem("next")
        // The request for the next item is posted and processed before the first item's
        // completion, the order the session hand-over depends on.
        player.postTelemetryEvent(VideoRequestEvent(1, next, null))
        shadowOf(Looper.getMainLooper()).idle()
        player.postTelemetryEvent(VideoCompletedEvent(first, null, 0L))
        shadowOf(Looper.getMainLooper()).idle()

        // The session whose id the request wrote into the next item's extras goes on with it.
        assertEquals(next.extras["videoSessionId"], player.telemetryEventDecorator.videoSession.sessionId)
    }

    @Test
    fun anEventPublishedWhileThePlayerIsPausedIsMarkedPaused() {
        val player = registeredPlayer()
        // The engine state is marked paused before the event is posted, so the pause flag is
        // already set when the player processes the event.
        PlayerUtils.setPaused(player.engineState, true)
        val event = PauseRequestedEvent(sapiItem("first"), null, 0L)
        player.postTelemetryEvent(event)
        shadowOf(Looper.getMainLooper()).idle()
        // The same event object is inspected, so the player must set isPaused on it while handling
        // it.
        assertEquals(true, event.isPaused)
    }

    @Test
    fun aChannelItemBecomesCurrentWhenThePlayerMovesOnToIt() {
        val player = registeredPlayer()
        val channel = SapiMediaItem().apply {
            sapiMediaItemIdentifier = SapiMediaItemIdentifier("v-1", null, "ch-1", null, emptyList(), null, null, null, null, null)
        }
        // The channel item is appended straight to the player's item list, next to the registered
        // DefaultMediaItem.
        player.mediaItemList.add(channel)
        val changed = mutableListOf<MediaItem<*, *, *, *, *, *>?>()
        player.addPlaybackEventListener(object : PlaybackEventListener {
            override fun onContentChanged(playbackStatus: Int, mediaItem: MediaItem<*, *, *, *, *, *>?, breakItem: BreakItem?) {
                changed += mediaItem
            }
        })
        // The engine knows the item by its url, for a channel the channel id.
        player.onMediaItemTransition(androidx.media3.common.MediaItem.Builder().setMediaId("ch-1").build(), Player.MEDIA_ITEM_TRANSITION_REASON_AUTO)
        // The listener must be told exactly once, and of the channel item.
        assertEquals(listOf(channel), changed)
    }
}
