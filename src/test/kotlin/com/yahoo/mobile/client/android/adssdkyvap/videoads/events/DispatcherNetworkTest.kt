/*
 * Runs the video ads event manager and its dispatcher against a local ad server and a shadowed
 * connectivity manager. Setup starts the local servers and resets the static instances, the
 * pending list and the init flags, so each test begins with a fresh dispatcher. The dispatcher
 * sends beacons off the test thread, so the tests poll shared fields and the server's recorded
 * beacon paths against a ten-second deadline rather than asserting right away. The last test
 * drives a notification receiver directly to check that network and lock changes are reported only
 * when the state actually changes.
 */
package com.yahoo.mobile.client.android.adssdkyvap.videoads.events

import android.app.Application
import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkInfo
import servers.AdServer
import servers.LocalServers
import java.util.LinkedList

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class DispatcherNetworkTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    @Before
    fun setUp() {
        LocalServers.start()
        // Clears the static state an earlier test may have left behind: the instances, the pending
        // events and the init flags.
        Dispatcher.sInstance = null
        EventManager.sInstance = null
        EventManager.sPendingEventsList.clear()
        EventManager.sIsAckPendingConsolidatible = false
        EventManager.sIsInitialised = false
        EventManager.sContext = null
    }

    private fun network(connected: Boolean) {
        // The coarse state and the detailed state are set to agree, because the shadow network
        // info carries them separately.
        val state = if (connected) NetworkInfo.State.CONNECTED else NetworkInfo.State.DISCONNECTED
        val detailed = if (connected) NetworkInfo.DetailedState.CONNECTED else NetworkInfo.DetailedState.DISCONNECTED
        shadowOf(connectivity).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(detailed, ConnectivityManager.TYPE_WIFI, 0, true, state))
    }

    @Test
    fun beaconsHeldWithoutNetworkGoOutWhenTheReceiverHearsTheNetworkReturn() {
        network(false)
        // A beacon path under the local ad server, which records every path it is asked for.
        val beacon = System.getProperty("servers.ads.url") + "held/1"
        EventManager.getInstance().processEvent(app, LinkedList(listOf(beacon)))
        // Read after processEvent, which has created the dispatcher by this point.
        val dispatcher = Dispatcher.sInstance
        val deadline = System.currentTimeMillis() + 10_000
        // Polls until the dispatcher sees there is no network and starts waiting. The same
        // deadline covers the whole test.
        while (!dispatcher.mIsWaitingForNetwork) {
            if (System.currentTimeMillis() > deadline) throw AssertionError("the dispatcher did not wait")
            Thread.sleep(20)
        }
        assertFalse(dispatcher.mNotificationReceiver.isNetworkConnectionAvailable())

        network(true)
        // The receiver learns of the change only through this broadcast, which is delivered once
        // the main looper is idled.
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(dispatcher.mNotificationReceiver.isNetworkConnectionAvailable())
        while ("/held/1" !in AdServer.beacons) {
            if (System.currentTimeMillis() > deadline) throw AssertionError("the held beacon was not sent")
            Thread.sleep(20)
        }
        // An empty pending list means the held beacon was sent and acknowledged.
        while (EventManager.sPendingEventsList.isNotEmpty()) {
            if (System.currentTimeMillis() > deadline) throw AssertionError("the beacon was not acknowledged")
            Thread.sleep(20)
        }
        assertFalse(dispatcher.mIsWaitingForNetwork)
    }

    @Test
    fun aBeaconThatFailsHoldsTheBatchForARetryAndTheSentOneIsNotSentAgain() {
        network(true)
        val ads = System.getProperty("servers.ads.url")
        // Both URLs go into one batch. The first is the failing beacon and the second succeeds.
        EventManager.getInstance().processEvent(app, LinkedList(listOf(ads + "vast/none", ads + "sent/1")))
        val deadline = System.currentTimeMillis() + 10_000
        while ("/sent/1" !in AdServer.beacons) {
            if (System.currentTimeMillis() > deadline) throw AssertionError("the beacon was not sent")
            Thread.sleep(20)
        }
        // Gives the dispatcher time to settle after the failure. The batch of two must still be
        // pending, held for a retry.
        Thread.sleep(500)
        assertEquals(2, EventManager.sPendingEventsList.size)
        while (EventManager.sPendingEventsList.isNotEmpty()) {
            if (System.currentTimeMillis() > deadline) throw AssertionError("the batch was not acknowledged after its retry")
            Thread.sleep(20)
        }
        // After the retry, the beacon that had already succeeded appears exactly once in the
        // server's record.
        assertEquals(1, AdServer.beacons.count { it == "/sent/1" })
    }

    @Test
    fun lostNetworkAndLockChangesAreReportedOnlyOnTransitions() {
        network(true)
        val heard = mutableListOf<String>()
        val receiver = NotificationReceiver("test", app, object : NotificationListener {
            override fun onPhoneLockStateChanged(isPhoneLocked: Boolean) { heard += "locked=$isPhoneLocked" }
            override fun onNetworkStateChanged(isConnected: Boolean) { heard += "connected=$isConnected" }
        })
        assertTrue(receiver.isNetworkConnectionAvailable())

        // A connectivity intent with the no-connectivity extra is enough to flip the receiver to
        // disconnected, without changing the shadow.
        receiver.onReceive(app, Intent(ConnectivityManager.CONNECTIVITY_ACTION)
            .putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true))
        assertFalse(receiver.isNetworkConnectionAvailable())

        val keyguard = app.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        receiver.onReceive(app, Intent(Intent.ACTION_SCREEN_OFF))
        // The second screen-off repeats the same state and must not be reported again.
        receiver.onReceive(app, Intent(Intent.ACTION_SCREEN_OFF))
        // With the keyguard in restricted input mode, screen-on still counts as locked, so it adds
        // nothing to the list.
        shadowOf(keyguard).setinRestrictedInputMode(true)
        receiver.onReceive(app, Intent(Intent.ACTION_SCREEN_ON))
        shadowOf(keyguard).setinRestrictedInputMode(false)
        // User present with the keyguard cleared ends the lock, which is reported as locked=false.
        receiver.onReceive(app, Intent(Intent.ACTION_USER_PRESENT))

        assertEquals(listOf("connected=false", "locked=true", "locked=false"), heard)
        assertFalse(receiver.isPhoneLocked)
    }
}
