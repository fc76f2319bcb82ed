/*
 * Drives the NativeConsent Expo module under Robolectric through a ModuleRegistry built as the
 * host builds it, with the consent and analytics servers that LocalServers starts. Tests call
 * module functions by name through the registry and collect the module's events in a shared list.
 * They pump the main looper until promises settle or events arrive. The server's answers come from
 * a records.json file, keyed by access token, that tests write into LocalServers.dataDir. The
 * signed-in account is set directly on the ConsentApi singleton, whose state lasts for the whole
 * process, so @After restores it. The last tests check ConsentStateMapper, ConsentStore,
 * ConsentTimeoutResetter and ConsentTrapActivity on their own.
 */
package com.yahoo.ynews.nativeconsent

import android.app.Application
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.facebook.react.bridge.ReactApplicationContext
import com.quatador.mobile.privacy.CmpClient
import com.quatador.mobile.privacy.ConsentApi
import com.quatador.mobile.privacy.ConsentRecord
import com.quatador.mobile.privacy.PrivacyAccount
import com.quatador.mobile.privacy.PrivacyLinkItem
import com.quatador.mobile.privacy.PrivacySettingsFragment
import expo.modules.ExpoModulesPackage
import expo.modules.ExpoModulesPackageList
import expo.modules.kotlin.ModuleRegistry
import expo.modules.kotlin.jni.PromiseImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import servers.LocalServers
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Robolectric gives the test a bare Application instead of any manifest-declared one, and
 * ApplicationProvider below returns that instance.
 */
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class NativeConsentModuleTest {
    // Before the privacy SDK reads its settings.
    init {
        // Kotlin runs init blocks and property initialisers in the order they are written, so this
        // runs before previousUser calls ConsentApi.getInstance; moving it below that line would
        // let the SDK read its settings before the servers exist.
        LocalServers.start()
    }

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val previousUser = com.quatador.mobile.privacy.CmpClient.getCurrentUser(ConsentApi.getInstance(app).context)

    /**
     * The consent store is one a process: the next test class finds the current user as it was
     * (and the B-cookie provider's consent cookie made from its record), and the consent server
     * without the records given here.
     */
    @After
    fun restoreCurrentUser() {
        File(LocalServers.dataDir, "consent/records.json").delete()
        // The account is cleared before the stored user string is restored, and listeners are
        // notified last, so they rebuild from the restored user rather than from a half-reset
        // store.
        ConsentApi.getInstance(app).currentAccount = null
        com.quatador.mobile.privacy.CmpClient.putPrivacyString(ConsentApi.getInstance(app).context, "current_user", previousUser)
        ConsentApi.getInstance(app).notifyBCookieListeners()
    }

    /**
     * Kept as a field so the context the registry's modules were created with stays reachable for
     * as long as the test runs.
     */
    private val reactContext = ReactApplicationContext(app)
    /**
     * createNativeModules returns a list, and single() fails unless it holds exactly one module,
     * which must be the ModuleRegistry.
     */
    private val registry =
        ExpoModulesPackage(ExpoModulesPackageList()).createNativeModules(reactContext).single() as ModuleRegistry
    /**
     * A copy-on-write list, because events can be added from the SDK's listener thread while the
     * test thread scans the list with last, any and count.
     */
    private val events = CopyOnWriteArrayList<Pair<String, Map<String, Any?>?>>()

    init {
        // Only events from the NativeConsent module are kept, each as its name paired with its
        // body; tests read the newest matching entry, so the order of arrival matters.
        registry.eventListener = ModuleRegistry.EventListener { module, name, body ->
            if (module == "NativeConsent") events.add(name to body)
        }
    }

    // The consent store is one a process: later tests start with no current account again.
    private fun await(condition: () -> Boolean) {
        // Waits at most 20 seconds. Each pass idles the main looper so posted callbacks run, then
        // sleeps 20 ms so background SDK threads can progress.
        val end = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // The condition is checked once more, so a timeout fails the test here instead of letting
        // it go on with stale state.
        assertTrue(condition())
    }

    /** Gives the consent server its records, by access token. */
    private fun giveRecords(records: String) =
        File(LocalServers.dataDir, "consent/records.json").apply { parentFile.mkdirs() }.writeText(records)

    /** Makes the signed-in account with [token] the consent store's current one (the device's record stays as it was). */
    private fun signIn(guid: String, token: String) {
        // The account's headers carry the bearer token, which is what the consent server uses to
        // pick a record out of records.json. The second field is left empty.
        ConsentApi.getInstance(app).currentAccount = PrivacyAccount(guid, "", mapOf("Authorization" to "Bearer $token"))
    }

    /**
     * getConsentUiState is synchronous, so callFunction returns the state map directly instead of
     * a promise.
     */
    private fun uiState() = registry.callFunction("NativeConsent", "getConsentUiState") as Map<*, *>

    @Test
    fun trapAccountSetsTheScopeThatTheConsentUiStateFollows() {
        // With no account, the UI state reports the user as synced; the call with an account below
        // must flip that flag.
        registry.callAsyncFunction("NativeConsent", "checkConsentTrap", null)
        assertEquals(true, uiState()["didomiUserSynced"])
        // No await: the scope change happens before the network check, so the state can be read
        // right away even while the promise is still pending.
        val promise = registry.callAsyncFunction("NativeConsent", "checkConsentTrap", mapOf("guid" to "g1", "accessToken" to "t"))
        // The account's consent check goes to the consent service; the scope is set before.
        assertTrue(promise.error == null)
        val state = uiState()
        assertEquals(false, state["didomiUserSynced"])
        // shownThisProcess holds one key for every ConsentUiSource entry, including sources never
        // shown, so the key set equals the set of all source keys.
        assertEquals(ConsentUiSource.entries.map { it.key }.toSet(), (state["shownThisProcess"] as Map<*, *>).keys)
        val status = events.last { it.first == "onConsentUi" }.second!!
        // Comparing pairs checks the type and the synced flag of the newest onConsentUi event in
        // one assertion.
        assertEquals("didomiStatus" to false, status["type"] to status["userSynced"])
    }

    @Test
    fun didomiSurfacesReachJavaScriptAndTheUiState() {
        val didomi = io.didomi.sdk.Didomi.getInstance()
        // The regulation asserted below as gdpr follows from initialising with country FR.
        didomi.initialize(app, io.didomi.sdk.DidomiInitializeParameters("api-key", countryCode = "FR"))
        // Hiding first means forceShowNotice produces a fresh show event, even if an earlier test
        // left the notice up.
        didomi.hideNotice()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        didomi.forceShowNotice(activity)
        // Didomi's notice callbacks are posted to the main looper; they reach the module, and so
        // the event list, only once it is idled.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(mapOf("type" to "show", "source" to "didomiNotice"), events.last { it.first == "onConsentUi" }.second)
        val state = uiState()
        assertEquals(true, state["didomiReady"])
        assertEquals("gdpr", state["didomiRegulation"])
        assertEquals(true, state["didomiNoticeVisible"])
        assertEquals(true, (state["shownThisProcess"] as Map<*, *>)["didomiNotice"])
        didomi.hideNotice()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("hide", events.last { it.first == "onConsentUi" }.second!!["type"])
    }

    @Test
    fun consentRecordGivenToTheServerComesBackMapped() {
        signIn("guid-c", "tok-c")
        // Worked example for the mapping: the string "true" becomes the boolean isGDPR true,
        // thirdPartyAnalytics comes back as analyticsConsent, and accountMatching, absent from the
        // record, reads as unresolved.
        giveRecords("""{"tok-c": {"consentRecord": {"isGDPRJurisdiction": "true", "thirdPartyAnalytics": "optedIn",
            "firstPartyAds": "optedOut", "jurisdictionType": "GDPR"}}}""")
        val promise = registry.callAsyncFunction("NativeConsent", "getConsentRecord")
        await { promise.wasSettled }
        val map = promise.value as Map<*, *>
        assertEquals(true, map["hasRecord"])
        assertEquals(true, map["isGDPR"])
        assertEquals("optedIn", map["analyticsConsent"])
        assertEquals("optedOut", map["firstPartyAds"])
        assertEquals("unresolved", map["accountMatching"])
        assertEquals("GDPR", map["jurisdictionType"])
    }

    @Test
    fun refreshedRecordOfTheCurrentAccountReachesJavaScript() {
        giveRecords("""{"tok-r": {"consentRecord": {"jurisdictionType": "CCPA", "sellPersonalInformation": "optedOut"}}}""")
        // The stored current user is set to the refreshed guid, so the refreshed record counts as
        // the current account's record and is sent to JavaScript as onConsentChange.
        CmpClient.putPrivacyString(ConsentApi.getInstance(app).context, "current_user", "guid-r")
        val promise = registry.callAsyncFunction("NativeConsent", "refreshConsentRecord", mapOf("guid" to "guid-r", "accessToken" to "tok-r"))
        // The promise has no error as soon as it is called; the change event arrives later from
        // another thread, hence the await.
        assertNull(promise.error)
        await { events.any { it.first == "onConsentChange" } }
        val change = events.last { it.first == "onConsentChange" }.second!!
        assertEquals("CCPA", change["jurisdictionType"])
        assertEquals("optedOut", change["sellPersonalInformation"])
    }

    @Test
    fun trapThatTheServerAnswersIsLaunchedOverTheCurrentActivity() {
        val url = "https://www.consent-portal.example/trap?for=guid-t"
        // The server answers with one trap whose https URL is the one the module must pass to the
        // activity it starts.
        giveRecords("""{"tok-t": {"consentRecord": {}, "traps": [{"id": "tcf2", "url": "$url"}]}}""")
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The trap screen is launched from the React context's current activity, so without this
        // the launch cannot be seen through shadowOf(activity).
        reactContext.setCurrentActivity(activity)
        val promise = registry.callAsyncFunction("NativeConsent", "checkConsentTrap", mapOf("guid" to "guid-t", "accessToken" to "tok-t"))
        await { promise.wasSettled }
        assertEquals(true, promise.value)
        assertEquals(url, shadowOf(activity).nextStartedActivity.getStringExtra("com.yahoo.ynews.nativeconsent.EXTRA_TRAP_URL"))
    }

    @Test
    fun consentChangesReachJavaScriptOnlyWhileObserved() {
        val consentApi = ConsentApi.getInstance(app)
        val account = PrivacyAccount("guid-7", "", emptyMap())
        // Made the current user directly: setCurrentAccount would also start a consent fetch on the
        // SDK's one record thread, which later tests wait behind.
        CmpClient.putPrivacyString(consentApi.context, "current_user", "guid-7")
        // Only while onConsentChange is observed does the module keep a listener on ConsentApi, so
        // this must come before the notify.
        registry.startObserving("NativeConsent", "onConsentChange")
        consentApi.notifyConsentRecordChanged(account)
        await { events.any { it.first == "onConsentChange" } }
        registry.stopObserving("NativeConsent", "onConsentChange")
        val module = registry.getModule("NativeConsent")
        // After stopObserving, no ConsentChangeListener that belongs to this module instance is
        // left in accountConsentListeners.
        assertTrue(consentApi.accountConsentListeners.none { (it as? ConsentChangeListener)?.module === module })
        // Changes already handed to the SDK's listener thread still arrive; wait for them.
        Thread.sleep(500)
        // The count is taken after the drain, so the next check sees only what the second notify
        // would add; it must add nothing.
        val seen = events.count { it.first == "onConsentChange" }
        consentApi.notifyConsentRecordChanged(account)
        Thread.sleep(300)
        assertEquals(seen, events.count { it.first == "onConsentChange" })
    }

    @Test
    fun privacyLinksServedWithTheRecordAreShownOverTheCurrentActivity() {
        // With a null account there is nothing to show: the promise settles at once and has no
        // error.
        val none = registry.callAsyncFunction("NativeConsent", "showPrivacyLinks", null)
        assertTrue(none.wasSettled)
        assertNull(none.error)
        // The screen reads the links from this test's application: the store is made again for it,
        // and the process's one comes back after.
        val store = ConsentApi.instance
        ConsentApi.instance = null
        try {
            showServedLinks()
        } finally {
            // Restored in finally, so the later tests in the process share the store again even if
            // showServedLinks fails.
            ConsentApi.instance = store
        }
    }

    private fun showServedLinks() {
        // The server returns two links in this order along with the record; the list in the screen
        // must keep that order.
        giveRecords("""{"tok-l": {"consentRecord": {"jurisdictionType": "GDPR"}, "privacyLinks": [
            {"key": "dashboard", "label": "Privacy dashboard", "url": "https://example.dashboard.example/"},
            {"key": "terms", "label": "Terms of service", "url": "https://legal.publisher.example/terms"}]}}""")
        val account = mapOf("guid" to "g2", "accessToken" to "tok-l")
        registry.callAsyncFunction("NativeConsent", "refreshConsentRecord", account)
        // The links are looked up by guid alone, so an account with no headers is enough to see
        // whether the refresh stored them.
        await { CmpClient.getPrivacyLinks(ConsentApi.getInstance(app).context, PrivacyAccount("g2", "", emptyMap())) != null }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        reactContext.setCurrentActivity(activity)
        // This call's result is not awaited; the fragment is added on the main thread, so the
        // looper is idled before the lookup by tag.
        registry.callAsyncFunction("NativeConsent", "showPrivacyLinks", account)
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = activity.supportFragmentManager.findFragmentByTag("PrivacySettingsView") as PrivacySettingsFragment
        // The screen receives the account's guid as a fragment argument.
        assertEquals("g2", fragment.requireArguments().getString("com.quatador.mobile.privacy.guid"))
        val list = fragment.binding!!.b_4 as android.widget.ListView
        // Labels are read through the adapter in adapter order, which must match the server's
        // order.
        assertEquals(listOf("Privacy dashboard", "Terms of service"),
            (0 until list.adapter.count).map { (list.adapter.getItem(it) as PrivacyLinkItem).label })
    }

    @Test
    fun optInSellPersonalInformationGoesToTheConsentPlatformOfACurrentAccountThatUsesIt() {
        val consentApi = ConsentApi.getInstance(app)
        // A cached platform config for guid-9 with useDidomi true makes this account one that goes
        // through Didomi for the opt-in.
        CmpClient.configCache["guid-9"] = org.json.JSONObject("""{"useDidomi": true, "apiKey": "api-key", "country": "US",
            "user": {"organizationUserId": "user-9"}}""")
        try {
            consentApi.currentAccount = PrivacyAccount("guid-9", "", emptyMap())
            val promise = registry.callAsyncFunction("NativeConsent", "optInSellPersonalInformation")
            await { promise.wasSettled }
            assertNull(promise.error)
            // The opt-in must land as an enabled sellPersonalInformation purpose in Didomi's
            // current user status.
            assertEquals(true, io.didomi.sdk.Didomi.getInstance().currentUserStatus.purposes["sellPersonalInformation"]?.enabled)
        } finally {
            // Removed in finally, so later tests don't see guid-9 as using Didomi.
            CmpClient.configCache.remove("guid-9")
        }
    }

    @Test
    fun privacyEventsThatTheModulesCallsRecordReachTheCollector() {
        // The SDK reads its beacon URL once a process: an earlier test may have started it before
        // the servers ran.
        com.quatador.mobile.privacy.PrivacyAnalyticsManager::class.java.getDeclaredField("initialized")
            .apply { isAccessible = true }.setBoolean(null, false)
        // The device's consent platform config lets its privacy events (those of requests without
        // an account, as the network ones) go as beacons.
        CmpClient.configCache[""] = org.json.JSONObject("""{"enableBeaconEvents": true}""")
        try {
            signIn("guid-e", "tok-e")
            giveRecords("""{"tok-e": {"consentRecord": {"jurisdictionType": "GDPR"}}}""")
            // Only beacons stamped at or after this moment count, so events left in the file by
            // earlier tests are ignored.
            val since = System.currentTimeMillis()
            val beacons = File(LocalServers.dataDir, "analytics/privacy-beacons.jsonl")
            // Returns 0 while no beacon file exists. Each line is one batch with an events array,
            // and only successful network steps whose URL contains /v1/consentRecord are counted.
            fun recordFetches() = if (!beacons.isFile) 0 else beacons.readLines().sumOf { line ->
                val events = org.json.JSONObject(line).getJSONArray("events")
                (0 until events.length()).map { events.getJSONObject(it) }.count {
                    val payload = it.getJSONObject("payload")
                    it.getLong("_time") >= since && payload.getString("step") == "privacy_network_success" &&
                        payload.getString("url").contains("/v1/consentRecord")
                }
            }
            // Stored events go when ten wait (or first in an hour): each record call records a few.
            for (i in 0 until 10) {
                // Stops as soon as one matching beacon is seen; otherwise each pass makes another
                // record fetch, so up to ten calls can pile up enough stored events to be sent.
                if (recordFetches() > 0) break
                val promise = registry.callAsyncFunction("NativeConsent", "getConsentRecord")
                await { promise.wasSettled }
                // Gives the SDK time to write the sent batch to the collector before the next
                // check.
                Thread.sleep(500)
            }
            assertTrue(recordFetches() > 0)
        } finally {
            // Removed in finally, so later tests run without beacon events switched on.
            CmpClient.configCache.remove("")
        }
    }

    @Test
    fun sellPersonalInformationOptInIsKeptByTheServerAndComesBack() {
        signIn("guid-o", "tok-o")
        // The server starts with the record opted out, so reading optedIn afterwards shows that
        // the opt-in changed what the server keeps.
        giveRecords("""{"tok-o": {"consentRecord": {"sellPersonalInformation": "optedOut"}}}""")
        val promise = registry.callAsyncFunction("NativeConsent", "optInSellPersonalInformation")
        await { promise.wasSettled }
        assertNull(promise.error)
        // A fresh read from the server after the opt-in has settled.
        val record = registry.callAsyncFunction("NativeConsent", "getConsentRecord")
        await { record.wasSettled }
        assertEquals("optedIn", (record.value as Map<*, *>)["sellPersonalInformation"])
    }

    @Test
    fun bannerHostViewShowsTheForcedBannerAndTearsItDownWithoutAClose() {
        val viewEvents = ArrayList<String>()
        // Collects only event names, so the last check can look for onClose.
        registry.viewEventListener = { _, name, _ -> viewEvents.add(name) }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        reactContext.setCurrentActivity(activity)
        val view = registry.createView("NativeConsent", activity) as PrivacyBannerHostView
        // Props arrive as maps, as JavaScript sends them; the account map with a guid becomes
        // view.account.
        registry.setViewProp("NativeConsent", view, "account", mapOf("guid" to "g3"))
        // Forcing a banner with inline HTML content lets it show without a server banner.
        registry.setViewProp("NativeConsent", view, "forceBanner", mapOf("id" to "b1", "version" to "1", "htmlContent" to "<p>consent</p>"))
        assertEquals("g3", view.account?.guid)
        // The banner is added when the view is attached and the main looper runs, so the child
        // check comes after setContentView and idle.
        activity.setContentView(view)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(view.getChildAt(0) is com.quatador.mobile.privacy.PrivacyBannerView)
        // Destroying the view must remove the banner without sending onClose.
        registry.destroyView("NativeConsent", view)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, view.childCount)
        assertTrue("onClose" !in viewEvents)
    }

    // Rules of the state mapper and the consent UI store.

    @Test
    fun mapperResolvesOnlyTheTwoKnownValuesAndABlankJurisdictionIsUnresolved() {
        // Worked example: "maybe" is neither of the two known values, so it maps to unresolved; a
        // blank jurisdiction maps to null with jurisdictionResolved false; userAge "x" maps to
        // null; and gpp "DBA" gives gppApplies true.
        val map = ConsentStateMapper.toConsentMap(
            ConsentRecord("g", mapOf("contentPersonalization" to "maybe", "jurisdictionType" to " ", "userAge" to "x", "gpp" to "DBA"))
        )
        // Every key of defaultConsentStates is present, and no other key is, whatever keys the
        // record holds.
        assertEquals(ConsentStateMapper.defaultConsentStates.keys, map.keys)
        assertEquals("unresolved", map["contentPersonalization"])
        assertNull(map["jurisdictionType"])
        assertEquals(false, map["jurisdictionResolved"])
        assertNull(map["userAge"])
        assertEquals(true, map["gppApplies"])
    }

    /**
     * The sink collects every event sent, and the failure callback keeps each event whose sending
     * failed, ignoring the error.
     */
    private fun store(sunk: MutableList<ConsentEvent>, failures: MutableList<ConsentEvent>) =
        ConsentStore(ConsentCallbackContinuation(), { sunk.add(it) }, { e, _ -> failures.add(e) })

    @Test
    fun surfaceChangesSendOneEventEachAndMarkTheSourceShown() {
        val logged = ArrayList<ConsentEvent>()
        val store = store(logged, ArrayList())
        store.applySurface(DidomiSurface.NOTICE, true)
        // Repeating the same surface state sends nothing, so the two true calls give one
        // ShowEvent.
        store.applySurface(DidomiSurface.NOTICE, true)
        store.applySurface(DidomiSurface.NOTICE, false)
        // The hide carries false for both extra flags; a Didomi surface reports neither.
        assertEquals(listOf(ShowEvent(ConsentUiSource.DIDOMI_NOTICE), HideEvent(ConsentUiSource.DIDOMI_NOTICE, false, false)), logged)
        assertEquals(true, store.uiState.shownThisProcess[ConsentUiSource.DIDOMI_NOTICE])
        assertEquals(false, store.uiState.didomiNoticeVisible)
    }

    @Test
    fun aMissingReadingKeepsTheDidomiStateAndALaunchStallsOnce() {
        val logged = ArrayList<ConsentEvent>()
        val store = store(logged, ArrayList())
        store.applyReading(DidomiReading("gdpr", true))
        // A null reading changes nothing: the regulation and the two events from the first reading
        // stay as they were.
        store.applyReading(null)
        assertEquals("gdpr", store.uiState.didomiRegulation)
        assertEquals(listOf(DidomiReady("gdpr"), DidomiStatus(true, false)), logged)
        store.updateState(DidomiActionLambda(12))
        store.updateState(DidomiActionLambda(13))
        // The action is changed once and then repeated; the test expects exactly one
        // LaunchStalledEvent from these three calls.
        store.updateState(DidomiActionLambda(13))
        assertEquals(1, logged.count { it === LaunchStalledEvent.INSTANCE })
    }

    @Test
    fun aFailingSinkIsLoggedAndTheOtherEventsStillGo() {
        val failures = ArrayList<ConsentEvent>()
        val store = store(ArrayList(), failures)
        // A module that no registry created: sending fails.
        store.module = NativeConsentModuleRef(NativeConsentModule())
        store.applyReading(DidomiReading("ccpa", false))
        // Both events from the one reading appear in order, so a failed first send does not stop
        // the second.
        assertEquals(listOf(DidomiReady("ccpa"), DidomiStatus(false, false)), failures)
    }

    @Test
    fun aFullTimeoutResetTakesTheLastEventsCallbackOffTheMainHandler() {
        val store = store(ArrayList(), ArrayList())
        var fired = false
        // postDelayed returns a handle that the store keeps as lastEvent; the callback would set
        // fired after 500 ms.
        store.lastEvent = store.scheduler.postDelayed(500L) { fired = true }
        ConsentTimeoutResetter(store, 0).invoke()
        // Advancing the clock a full second goes past the 500 ms delay, so the callback would have
        // run had it still been posted.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        assertTrue(!fired)
        assertNull(store.lastEvent)
    }

    @Test
    fun consentTrapShowsGuceUntilItsPageExitsAndLoadsOnlyTrustedPages() {
        val url = "https://www.consent-portal.example/trap"
        // The trap URL reaches the activity as an intent extra under the same key the module uses
        // when it starts the screen.
        val trap = Robolectric.buildActivity(ConsentTrapActivity::class.java,
            android.content.Intent(app, ConsentTrapActivity::class.java).putExtra("com.yahoo.ynews.nativeconsent.EXTRA_TRAP_URL", url)).setup().get()
        // The screen's first content child is its WebView.
        val web = trap.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as android.webkit.WebView
        assertEquals(url, shadowOf(web).lastLoadedUrl)
        assertTrue(ConsentTrapActivity.trapActive)
        assertEquals(mapOf("type" to "show", "source" to "guce"), events.last { it.first == "onConsentUi" }.second)

        val exit = object : android.webkit.WebResourceRequest {
            override fun getUrl() = android.net.Uri.parse("https://consent-exit.example/done?x=1")
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        // Returning true means the client took over the navigation instead of letting the WebView
        // load it.
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, exit))
        assertTrue(trap.isFinishing)
        // Reaching the exit page counts as persisted consent, and the hide event says so.
        assertEquals(mapOf("type" to "hide", "source" to "guce", "persisted" to true, "requestedSignIn" to false),
            events.last { it.first == "onConsentUi" }.second)

        val untrusted = Robolectric.buildActivity(ConsentTrapActivity::class.java,
            android.content.Intent(app, ConsentTrapActivity::class.java).putExtra("com.yahoo.ynews.nativeconsent.EXTRA_TRAP_URL", "http://www.consent-portal.example/trap")).setup()
        // An http trap URL is refused: the activity finishes during setup.
        assertTrue(untrusted.get().isFinishing)
        untrusted.destroy()
        // trapActive is cleared when the trap activity is destroyed.
        assertTrue(!ConsentTrapActivity.trapActive)
    }
}
