/*
 * Checks that a NetworkAutoPlayConnectionRule attached to a player view answers videoCanPlay from
 * the active network type and its own auto-play type, and reads the network again when a
 * connectivity broadcast arrives. The test swaps the active network in the shadow
 * ConnectivityManager and sends the broadcast. It then idles the main looper so the rule's
 * receiver runs before each check, and counts listener calls through a RuleListener.
 */
package com.dratemex.mobile.client.android.player.ui.behaviors

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import androidx.test.core.app.ApplicationProvider
import com.dratemex.mobile.client.android.player.ui.PlayerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkInfo

@Config(application = android.app.Application::class)
@RunWith(RobolectricTestRunner::class)
class NetworkAutoPlayRuleTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * Builds a connected, available NetworkInfo of the given type with subtype 0.
     */
    private fun network(type: Int) = ShadowNetworkInfo.newInstance(
        NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED)

    @Test
    fun wifiAutoPlayFollowsTheActiveNetworkAndTellsItsListener() {
        var changes = 0
        val listener = object : AutoManagedPlayerViewBehavior.RuleListener {
            override fun onRuleChanged() { changes++ }
        }
        val rule = NetworkAutoPlayConnectionRule(listener, NetworkAutoPlayConnectionRule.Type.AUTO_PLAY_WIFI)
        shadowOf(connectivity).setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI))
        // Attaching happens before any broadcast, so this first answer comes from the Wi-Fi
        // network set just above.
        rule.onViewAttachedToWindow(PlayerView(context))
        assertTrue(rule.videoCanPlay())

        shadowOf(connectivity).setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE))
        context.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertFalse(rule.videoCanPlay())
        // One listener call is expected in total, across attaching and the change from Wi-Fi to
        // mobile.
        assertEquals(1, changes)

        // With AUTO_PLAY_NEVER, play stays blocked even after the network turns back to Wi-Fi.
        rule.autoPlayType = NetworkAutoPlayConnectionRule.Type.AUTO_PLAY_NEVER
        shadowOf(connectivity).setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI))
        context.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertFalse(rule.videoCanPlay())
    }
}
