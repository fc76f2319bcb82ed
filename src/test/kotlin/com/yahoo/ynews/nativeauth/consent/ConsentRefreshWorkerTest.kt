/*
 * Runs the consent refresh that the program's start schedules with WorkManager and checks what it
 * logs. While signed out, the refresh skips. For a stored, signed-in account, it loads the consent
 * server's record into the consent store's cache. WorkManager runs on single-thread executors, and
 * the test pushes network capabilities by hand so the network constraint is met. It polls until
 * the expected log line appears and the unique work is ENQUEUED again. tearDown must clear
 * WorkManager's process-wide instance and the server's records file before the next test.
 */
package com.yahoo.ynews.nativeauth.consent

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.quatador.mobile.privacy.ConsentApi
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import servers.LocalServers
import java.io.File
import java.util.concurrent.Executors

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class ConsentRefreshWorkerTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /** WorkManager is one a process: the next test makes its own, for its application. */
    @After
    fun tearDown() {
        File(LocalServers.dataDir, "consent/records.json").delete()
        // Resetting the static default instance by reflection is needed because
        // WorkManager.initialize throws when an instance already exists, which would break the
        // next test's setup.
        androidx.work.impl.WorkManagerImpl.setDelegate(null)
        androidx.work.impl.WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
    }

    /** Schedules the refresh as the start does and lets WorkManager run it until [log] is logged. */
    private fun runTheScheduledRefreshUntil(log: String): Boolean {
        WorkManager.initialize(app, Configuration.Builder()
            .setExecutor(Executors.newSingleThreadExecutor()).setTaskExecutor(Executors.newSingleThreadExecutor()).build())
        expo.modules.updates.t.t0(app)
        expo.modules.updates.t.t0(app)
        // get() blocks on the future of the work infos for the unique name consent-refresh.
        fun infos() = WorkManager.getInstance(app).getWorkInfosForUniqueWork("consent-refresh").get()
        // Both parts must hold: the worker logged [log] under tag NativeAuthConsent, and every
        // entry for the unique work is ENQUEUED, meaning this run ended and the next waits.
        fun ranAndWaits() = ShadowLog.getLogsForTag("NativeAuthConsent").any { it.msg == log } &&
            infos().all { it.state == WorkInfo.State.ENQUEUED }
        // Robolectric's connectivity tells no listener of its network: WorkManager's network
        // constraint hears of it here.
        val cm = app.getSystemService(ConnectivityManager::class.java)
        val caps = ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED)
        }
        // Up to 400 passes with 25 ms sleeps, about ten seconds. Each pass announces the
        // capabilities again, since a callback registered after an earlier pass would have missed
        // them.
        for (i in 0 until 400) {
            shadowOf(cm).networkCallbacks.forEach { it.onCapabilitiesChanged(cm.activeNetwork!!, caps) }
            ShadowLooper.idleMainLooper()
            if (ranAndWaits()) break
            Thread.sleep(25)
        }
        // It ran, and the one schedule (the second call keeps the first) waits for its next day.
        assertEquals(1, infos().size)
        // Checked once more so that a timeout returns false and the caller's assertTrue fails.
        return ranAndWaits()
    }

    @Test
    fun theDailyRefreshThatTheStartSchedulesSkipsWhileSignedOut() {
        assertTrue(runTheScheduledRefreshUntil("consent-refresh: skipped (SIGNED_OUT)"))
    }

    @Test
    fun theRefreshOfTheSignedInUserGetsTheRecordThatTheConsentServerKeeps() {
        LocalServers.start()
        // The server's record is filed under token-W, the access token stored for account W below.
        File(LocalServers.dataDir, "consent/records.json").apply { parentFile.mkdirs() }
            .writeText("""{"token-W": {"consentRecord": {"jurisdictionType": "GDPR", "thirdPartyAnalytics": "optedOut"}}}""")
        // The account that a sign-in stores, with a fresh access token.
        val manager = AccountManager.get(app)
        val account = Account("user-W", app.getString(com.yahoo.mobile.client.android.yahoo.R.string.ynews_appauth_account_type))
        manager.addAccountExplicitly(account, null, Bundle())
        // Same user-data keys a sign-in stores. The expiry one hour ahead keeps the token fresh,
        // so the worker needs no token refresh.
        mapOf("guid" to "W", "access_token" to "token-W", "refresh_token" to "refresh-W", "client_id" to "client",
            "expiry_epoch_ms" to (System.currentTimeMillis() + 3_600_000L).toString(), "appauth_custody" to "1",
        ).forEach { (key, value) -> manager.setUserData(account, key, value) }
        // Makes W the current user in the auth store's preferences. commit() writes synchronously,
        // before the worker runs.
        app.getSharedPreferences("com.yahoo.ynews.nativeauth.appauth_store", Context.MODE_PRIVATE).edit().putString("current_guid", "W").commit()

        assertTrue(runTheScheduledRefreshUntil("consent-refresh: record refreshed"))
        // Reads the cache for guid W, which the worker filled from the server.
        val record = ConsentApi.getInstance(app).getCachedConsentRecord("W").consentRecordMap
        assertEquals("GDPR", record["jurisdictionType"])
        assertEquals("optedOut", record["thirdPartyAnalytics"])
    }
}
