package com.quatador.mobile.privacy

import android.app.Application
import android.content.Intent
import com.quatador.mobile.privacy.links.PrivacyLinkIds
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import io.didomi.sdk.Didomi
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import servers.LocalServers
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class PrivacyJobsTest {
    private val config = JSONObject(
        """{"apiKey": "api-key", "country": "FR", "user": {"organizationUserId": "user-1",
        "organizationUserIdAuthSid": "sid", "organizationUserIdAuthAlgorithm": "hash-sha256",
        "organizationUserIdAuthDigest": "digest"}}"""
    )

    @Before
    fun register() {
        LocalServers.start()
        ActivityTracker.register(ApplicationProvider.getApplicationContext())
        PrivacyAnalyticsManager.init(ApplicationProvider.getApplicationContext())
    }

    /** Later tests find the consent server without the records given here. */
    @After
    fun removeRecords() {
        File(LocalServers.dataDir, "consent/records.json").delete()
    }

    /** Gives the consent server its records, by access token. */
    private fun giveRecords(records: String) =
        File(LocalServers.dataDir, "consent/records.json").apply { parentFile.mkdirs() }.writeText(records)

    /** Starts the privacy link screen for an account and waits until it has finished preparing. */
    private fun linkScreen(guid: String, token: String): PrivacyLinkActivity {
        val context = ApplicationProvider.getApplicationContext<Application>()
        val intent = Intent(context, PrivacyLinkActivity::class.java)
            .putExtra("com.quatador.mobile.privacy.guid", guid)
            .putExtra("com.quatador.mobile.privacy.authenticationHeader", hashMapOf("Authorization" to "Bearer $token"))
        val activity = Robolectric.buildActivity(PrivacyLinkActivity::class.java, intent).setup().get()
        for (i in 0 until 400) {
            shadowOf(Looper.getMainLooper()).idle()
            if (activity.isFinishing || ShadowDialog.getLatestDialog()?.isShowing == true) break
            Thread.sleep(25)
        }
        return activity
    }

    /** Runs a task on a worker thread, as the Didomi executor does, and waits for it. */
    private fun runOnWorker(task: Runnable) {
        val done = CountDownLatch(1)
        Thread { task.run(); done.countDown() }.start()
        assertTrue(done.await(20, TimeUnit.SECONDS))
    }

    @Test
    fun inlineConsentUpdateInitializesDidomiAndStoresTheChoices() {
        var outcome: Pair<Boolean, Throwable?>? = null
        runOnWorker(
            DidomiActionTask("guid-1", hashMapOf("cookies" to true), SynchronizedJsonStore(config), { changed, error -> outcome = changed to error }, false)
        )
        assertEquals(true to null, outcome)
        assertEquals(true, Didomi.getInstance().currentUserStatus.purposes["cookies"]?.enabled)
    }

    @Test
    fun setUserRunnableMakesTheGuidDidomisUserUntilClearUserForgetsIt() {
        var result: Any? = "not called"
        runOnWorker(PrivacyTask("guid-2", SynchronizedJsonStore(config)) { result = it })
        assertNull(result)
        assertEquals("guid-2", DidomiManager.userGuid)
        assertEquals("user-1", DidomiManager.primaryUserId)
        ActionRunnable("guid-2").run()
        assertNull(DidomiManager.userGuid)
        assertNull(DidomiManager.primaryUserId)
    }

    @Test
    fun underageUserGetsNoInlineConsentUpdate() {
        var outcome: Pair<Boolean, Throwable?>? = null
        val underage = SynchronizedJsonStore(JSONObject(config.toString()).put("isUnderage", true))
        runOnWorker(DidomiActionTask("guid-4", hashMapOf("cookies" to true), underage, { changed, error -> outcome = changed to error }, false))
        assertEquals(false, outcome?.first)
        assertTrue(outcome?.second?.message!!.contains("underage"))
    }

    @Test
    fun privacySettingsScreenIsShownWithItsLinkList() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        PrivacyApiClient(3).showPrivacySettings(activity)
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = activity.supportFragmentManager.findFragmentByTag("PrivacySettingsView") as PrivacySettingsFragment
        assertTrue(fragment.isAdded)
        assertEquals("", fragment.viewModel.value.account?.getGuid())
        PrivacySettingsFragment.showErrorDialog(fragment, true)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun dashboardLinkFollowsTheCachedGdprRecord() {
        // The consent store is one a process and keeps the context it was made with (under
        // Robolectric maybe an earlier test's application): the request uses that same context.
        val context = ConsentApi.getInstance(ApplicationProvider.getApplicationContext<Application>()).context
        val account = PrivacyAccount("guid-3", "", emptyMap())
        val farFuture = System.currentTimeMillis() / 1000 + 86_400
        ConsentApi.getInstance(context).saveConsentRecord(
            account,
            JSONObject().put("data", JSONObject().put("consentRecord", JSONObject().put("isGDPRJurisdiction", "true")))
                .put("meta", JSONObject().put("cacheControl", JSONObject().put("recheckTime", farFuture).put("expiryTime", farFuture))),
            System.currentTimeMillis()
        )
        val builder = com.google.android.gms.ads.internal.client.p(16, false)
        builder.d_2 = context
        builder.e_2 = account
        builder.b_4 = PrivacyApiClient(3)
        val uri = PrivacyApiClient.buildDashboardUri(null, PrivacyRequest(builder)).uri!!
        assertEquals("example.dashboard.example", uri.host)
        assertEquals("/guc-redirect", uri.path)
        assertEquals("tcfLayer2", uri.getQueryParameter("app"))
    }

    @Test
    fun privacyLinkActivityOpensTheDashboardLinkServedWithTheRecordInANewDeviceSession() {
        // The screen reads the links from this test's application: the store is made again for it,
        // and the process's one comes back after.
        val store = ConsentApi.instance
        ConsentApi.instance = null
        try {
            openServedDashboard()
        } finally {
            ConsentApi.instance = store
        }
    }

    private fun openServedDashboard() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        giveRecords("""{"tok-d": {"consentRecord": {"jurisdictionType": "GDPR"}, "privacyLinks": [
            {"key": "dashboard", "label": "Privacy dashboard", "url": "https://example.dashboard.example/mine"}]}}""")
        runOnWorker { ConsentApi.getInstance(app).fetchConsentRecord(PrivacyAccount("guid-d", "", mapOf("Authorization" to "Bearer tok-d")), true) }
        val activity = linkScreen("guid-d", "tok-d")
        assertTrue(activity.isFinishing)
        val page = shadowOf(activity).nextStartedActivity.data!!
        assertEquals("example.dashboard.example", page.host)
        assertEquals("/mine", page.path)
        assertTrue(page.getQueryParameter("device_session_id")!!.isNotBlank())
    }

    @Test
    fun onATelevisionPrivacyLinkActivityNeedsTheAccountsLegalLinks() {
        // On a television the dashboard also needs the account's legal links: while the accounts
        // service has none for the account, the screen hides its progress and shows the try-again
        // error, whose button closes it.
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app.getSystemService(android.app.UiModeManager::class.java)).setCurrentModeType(android.content.res.Configuration.UI_MODE_TYPE_TELEVISION)
        giveRecords("{}")
        val activity = linkScreen("guid-l", "tok-none")
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals(android.view.View.GONE, activity.progressBar.visibility)
        dialog.findViewById<android.widget.Button>(PrivacyLinkIds.privacy_custom_dialog_button).performClick()
        assertTrue(activity.isFinishing)
        giveRecords("""{"tok-none": {"legalLinks": {"privacyDashboard": {"link": "https://example.dashboard.example/tv", "description": "Dashboard"}}}}""")
        val again = linkScreen("guid-l", "tok-none")
        assertTrue(again.isFinishing)
        assertTrue(shadowOf(again).nextStartedActivity.data!!.getQueryParameter("device_session_id")!!.isNotBlank())
    }

    @Test
    fun analyticsWorkerDropsTheStoredEventsOfAnOptedOutUser() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val account = PrivacyAccount("guid-w", "", emptyMap())
        // The store is one a process (its context may be an earlier test's application).
        val db = PrivacyAnalyticsManager.getDatabase(app).writableDatabase
        fun stored() = db.rawQuery("SELECT COUNT(*) FROM privacy_events WHERE user = ?", arrayOf("guid-w"))
            .use { it.moveToFirst(); it.getInt(0) }
        // Events of the current user whose consent is not known yet are kept by the syncs that
        // storing them starts; ten of them make the worker's sync due.
        val context = PrivacyAnalyticsManager.appContext
        val previousUser = CmpClient.getCurrentUser(context)
        CmpClient.putPrivacyString(context, "current_user", "guid-w")
        repeat(10) { PrivacyAnalyticsManager.logEvent(app, account, "notice_shown_$it", hashMapOf(), null) }
        // Storing each event waits for the CMP config thread, so the store thread is drained
        // rather than timed.
        PrivacyThreadManager.analyticsStoreThreadExecutor.value.submit(Runnable {}).get(30, TimeUnit.SECONDS)
        assertEquals(10, stored())
        // The syncs that storing them started end first, so none reads some rows before the
        // opt-out and some after it.
        for (executor in listOf(PrivacyThreadManager.analyticsStoreThreadExecutor, PrivacyThreadManager.analyticsSyncThreadExecutor)) {
            executor.value.submit(Runnable {}).get(20, TimeUnit.SECONDS)
        }
        // The user opts out of beacon events after the events were stored.
        CmpClient.configCache["guid-w"] = JSONObject("""{"enableBeaconEvents": false}""")
        WorkManager.initialize(app, Configuration.Builder().setExecutor(Executors.newSingleThreadExecutor()).build())
        val request = OneTimeWorkRequest.Builder(PrivacyWorkManager.PrivacyAnalyticsWorker::class.java).build()
        WorkManager.getInstance(app).enqueue(request)
        var state: WorkInfo.State? = null
        for (i in 0 until 1200) {
            state = WorkManager.getInstance(app).getWorkInfoById(request.id).get()?.state
            if (state?.isFinished == true) break
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(25)
        }
        androidx.work.impl.WorkManagerImpl.setDelegate(null)
        CmpClient.putPrivacyString(context, "current_user", previousUser)
        assertEquals(WorkInfo.State.SUCCEEDED, state)
        assertEquals(0, stored())
    }
}
