/*
 * Builds player views whose behavior PlayerView.createBehavior makes from a class name, then
 * checks the network rule of YahooPlayerViewBehavior and the landscape launch of
 * YahooFullScreenPlayerViewBehavior. play() installs a fresh FeatureManager, registers a plain
 * stream and waits until the player has loaded it. It then puts a SAPI item in the player's list
 * and posts a PlayingEvent for it, so the rule judges that item. Connectivity is faked through the
 * mobile entry of the shadow ConnectivityManager. tearDown restores the reflected featureManager
 * field and releases all players of the shared repository.
 */
package com.dratemex.mobile.client.android.unifiedplayer.ui.behavior

import android.app.Application
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.dratemex.mobile.client.android.analytics.events.player.PlayingEvent
import com.dratemex.mobile.client.android.mediaitemprovider.base.DefaultMediaItem
import com.dratemex.mobile.client.android.player.VDMSPlayerImpl
import com.dratemex.mobile.client.android.player.ui.PlayerRepository
import com.dratemex.mobile.client.android.player.ui.releaseAllForTests
import com.dratemex.mobile.client.android.player.ui.PlayerView
import com.dratemex.mobile.client.android.player.ui.behaviors.FullscreenOrientationListener
import com.dratemex.mobile.client.android.unifiedplayer.ui.UnifiedFullScreenVideoActivity
import com.dratemex.mobile.client.android.sapiMediaItemProvider.config.SapiMediaItemProviderConfig
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItemIdentifier
import com.dratemex.mobile.client.android.videoconfig.config.FeatureManager
import com.dratemex.mobile.client.android.videoconfig.config.FeatureProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkInfo

// The unified player view behavior, as a layout's behavior attribute names it, and its
// network rule that holds back an item the current connection may not play.
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class NetworkChangeRuleTest {
    private val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    private val repository = PlayerRepository.instance
    private val featureManagerField = SapiMediaItemProviderConfig::class.java.getDeclaredField("featureManager")
        .apply { isAccessible = true }
    private val savedFeatureManager = featureManagerField.get(SapiMediaItemProviderConfig.instance)
    /**
     * Shadow of the host's ConnectivityManager, through which mobile() sets the mobile network
     * entry.
     */
    private val connectivity = shadowOf(host.getSystemService(ConnectivityManager::class.java))

    @After
    fun tearDown() {
        featureManagerField.set(SapiMediaItemProviderConfig.instance, savedFeatureManager)
        repository.releaseAllForTests()
    }

    /**
     * Sets only the mobile-type entry, to connected or disconnected; the active network is left as
     * it is.
     */
    private fun mobile(connected: Boolean) = connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE,
        ShadowNetworkInfo.newInstance(if (connected) NetworkInfo.DetailedState.CONNECTED else NetworkInfo.DetailedState.DISCONNECTED,
            ConnectivityManager.TYPE_MOBILE, 0, true, connected))

    /** A SAPI item whose stream the player loads by its id, as the SAPI lookup leaves it. */
    private fun sapiItem() = SapiMediaItem().apply {
        // play() needs item.url to be non-null, or its !! fails.
        sapiMediaItemIdentifier = SapiMediaItemIdentifier("https://video.example.com/a.m3u8", null, null, null,
            emptyList(), null, null, null, null, null)
    }

    private fun play(item: SapiMediaItem): Pair<YahooPlayerViewBehavior, VDMSPlayerImpl> {
        // A fresh FeatureManager, built on a FeatureProvider with a null second argument, replaces
        // the shared one for this test.
        featureManagerField.set(SapiMediaItemProviderConfig.instance, FeatureManager(host, FeatureProvider(host, null)))
        val view = PlayerView(host)
        // Built through createBehavior from the class name rather than constructed directly.
        view.playerViewBehavior = view.createBehavior(YahooPlayerViewBehavior::class.java.name, host, null)
        host.setContentView(view)
        // The stream plays as loaded; the player's list then holds the SAPI item that the lookup gave for it.
        repository.register(view, null, listOf(DefaultMediaItem(item.url!!, "vod")))
        val player = view.player as VDMSPlayerImpl
        // The stream resolves on a background thread; the player has an item once it is loaded.
        for (i in 0 until 400) {
            shadowOf(Looper.getMainLooper()).idle()
            if (player.currentMediaItem != null) break
            Thread.sleep(10)
        }
        // Swapped in only after the load, so the SAPI item the rule must judge replaces the plain
        // stream's own item.
        player.mediaItemList = arrayListOf(item)
        // The PlayingEvent carries the item, and the idle lets whatever the behavior posts for it
        // run before play() returns.
        player.postTelemetryEvent(PlayingEvent(item, null))
        shadowOf(Looper.getMainLooper()).idle()
        return view.playerViewBehavior as YahooPlayerViewBehavior to player
    }

    @Test
    fun anItemTheConnectionMayNotPlayIsHeldUntilTheMobileNetworkComes() {
        // The mobile entry is down before play(), so the first check already sees no mobile
        // connection.
        mobile(false)
        // With Wi-Fi not allowed for this item, it waits on the mobile network.
        val item = sapiItem().apply { isWifiAllowed = false }
        val (behavior, _) = play(item)
        assertFalse(behavior.networkChangeRule.videoCanPlay())
        // The hold is also written to the item's customInfo as the string "true" under
        // user_interaction.user_error.
        assertEquals("true", item.customInfo["user_interaction.user_error"])
        // A connectivity change runs the check again and lifts the block.
        mobile(true)
        host.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(behavior.networkChangeRule.videoCanPlay())
        // Lifting the block writes "false" to the same key rather than removing it.
        assertEquals("false", item.customInfo["user_interaction.user_error"])
    }

    @Test
    fun anItemWhoseStatusIsRestrictedIsHeldOnAnyConnection() {
        mobile(true)
        // Mobile is connected, so status code 214 alone keeps videoCanPlay false.
        val (behavior, _) = play(sapiItem().apply { statusCode = "214" })
        assertFalse(behavior.networkChangeRule.videoCanPlay())
    }

    @Test
    fun turningThePlayingPlayerSidewaysOpensTheUnifiedFullScreenActivity() {
        // Set here as play() does, but this test uses the fullscreen behavior and does not wait
        // for the stream to load.
        featureManagerField.set(SapiMediaItemProviderConfig.instance, FeatureManager(host, FeatureProvider(host, null)))
        val view = PlayerView(host)
        val behavior = view.createBehavior(YahooFullScreenPlayerViewBehavior::class.java.name, host, null)
        view.playerViewBehavior = behavior
        host.setContentView(view)
        repository.register(view, null, listOf(DefaultMediaItem("https://video.example.com/a.m3u8", "vod")))
        // One idle after registering; the test goes on without waiting for a current item.
        shadowOf(Looper.getMainLooper()).idle()
        val player = view.player as VDMSPlayerImpl
        // Playing with sound, as the engine reports while an unmuted video plays.
        player.setVolume(1f)
        // engineState.playing is set directly, with no stream actually playing.
        player.engineState.playing = true
        // The behavior's orientation listener, told of a landscape turn.
        FullscreenOrientationListener(view, behavior as YahooFullScreenPlayerViewBehavior, host).onOrientationChanged(270)
        // Robolectric records the activity start instead of launching it, so the intent is read
        // back here.
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(UnifiedFullScreenVideoActivity::class.java.name, intent.component!!.className)
        // The intent names the behavior class under "BehaviorClass" and the moved player under
        // "PLAYER_ID".
        assertEquals(YahooFullScreenPlayerViewBehavior::class.java.name, intent.getStringExtra("BehaviorClass"))
        assertEquals(player.playerId, intent.getStringExtra("PLAYER_ID"))
    }
}
