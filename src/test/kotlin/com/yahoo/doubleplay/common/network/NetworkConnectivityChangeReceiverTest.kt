/*
 * Checks that NetworkConnectivityChangeReceiver tells its listener the state of the active network
 * at each CONNECTIVITY_ACTION broadcast. The test sets the shadow ConnectivityManager's active
 * network, then calls onReceive directly three times: connected Wi-Fi, a network still connecting,
 * and no active network. The recorded names show that only a connected network counts as connected
 * and that a missing network is reported as disconnected rather than skipped.
 */
package com.yahoo.doubleplay.common.network

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkInfo

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class NetworkConnectivityChangeReceiverTest {

    @Test
    fun listenerHearsTheActiveNetworksState() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        // The shadow lets the test choose which network the receiver sees as active.
        val connectivity = shadowOf(context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        val heard = mutableListOf<String>()
        val receiver = NetworkConnectivityChangeReceiver().apply {
            listener = object : NetworkStateListener {
                override fun onConnected() { heard += "connected" }
                override fun onDisconnected() { heard += "disconnected" }
            }
        }
        val change = Intent(ConnectivityManager.CONNECTIVITY_ACTION)

        connectivity.setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        // Calling onReceive directly makes delivery synchronous, so no looper idling is needed.
        receiver.onReceive(context, change)
        connectivity.setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTING))
        // A network that is still CONNECTING is reported as disconnected.
        receiver.onReceive(context, change)
        connectivity.setActiveNetworkInfo(null)
        // With no active network the listener still hears disconnected.
        receiver.onReceive(context, change)

        assertEquals(listOf("connected", "disconnected", "disconnected"), heard)
    }
}
