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
import com.quatador.mobile.privacy.PrivacySettingsFragment
import expo.modules.ExpoModulesPackage
import expo.modules.ExpoModulesPackageList
import expo.modules.kotlin.ModuleRegistry
import expo.modules.kotlin.jni.PromiseImpl
import org.json.JSONObject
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
import java.util.concurrent.CopyOnWriteArrayList

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class NativeConsentModuleTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val previousUser = com.quatador.mobile.privacy.CmpClient.getCurrentUser(ConsentApi.getInstance(app).context)

    /** The consent store is one a process: the next test class finds the current user as it was. */
    @After
    fun restoreCurrentUser() {
        ConsentApi.getInstance(app).currentAccount = null
        com.quatador.mobile.privacy.CmpClient.putPrivacyString(ConsentApi.getInstance(app).context, "current_user", previousUser)
    }

    private val reactContext = ReactApplicationContext(app)
    private val registry =
        ExpoModulesPackage(ExpoModulesPackageList()).createNativeModules(reactContext).single() as ModuleRegistry
    private val events = CopyOnWriteArrayList<Pair<String, Map<String, Any?>?>>()

    init {
        registry.eventListener = ModuleRegistry.EventListener { module, name, body ->
            if (module == "NativeConsent") events.add(name to body)
        }
    }

    // The consent store is one a process: later tests start with no current account again.
    private fun await(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    private fun uiState() = registry.callFunction("NativeConsent", "getConsentUiState") as Map<*, *>

    @Test
    fun trapAccountSetsTheScopeThatTheConsentUiStateFollows() {
        registry.callAsyncFunction("NativeConsent", "checkConsentTrap", null)
        assertEquals(true, uiState()["didomiUserSynced"])
        val promise = registry.callAsyncFunction("NativeConsent", "checkConsentTrap", mapOf("guid" to "g1", "accessToken" to "t"))
        // The account's consent check goes to the consent service (none here); the scope is set before.
        assertTrue(promise.error == null)
        val state = uiState()
        assertEquals(false, state["didomiUserSynced"])
        assertEquals(ConsentUiSource.entries.map { it.key }.toSet(), (state["shownThisProcess"] as Map<*, *>).keys)
        val status = events.last { it.first == "onConsentUi" }.second!!
        assertEquals("didomiStatus" to false, status["type"] to status["userSynced"])
    }

    @Test
    fun didomiSurfacesReachJavaScriptAndTheUiState() {
        val didomi = io.didomi.sdk.Didomi.getInstance()
        didomi.initialize(app, io.didomi.sdk.DidomiInitializeParameters("api-key", countryCode = "FR"))
        didomi.hideNotice()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        didomi.forceShowNotice(activity)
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
    fun consentRecordResolvesTheMappedCachedRecord() {
        val consentApi = ConsentApi.getInstance(app)
        val account = PrivacyAccount("guid-8", "", emptyMap())
        val farFuture = System.currentTimeMillis() / 1000 + 86_400
        consentApi.saveConsentRecord(
            account,
            JSONObject().put("data", JSONObject().put("consentRecord", JSONObject().put("isGDPRJurisdiction", "true")
                .put("thirdPartyAnalytics", "optedIn").put("firstPartyAds", "optedOut")))
                .put("meta", JSONObject().put("cacheControl", JSONObject().put("recheckTime", farFuture).put("expiryTime", farFuture))),
            System.currentTimeMillis(),
        )
        consentApi.currentAccount = account
        val promise = registry.callAsyncFunction("NativeConsent", "getConsentRecord")
        await { promise.wasSettled }
        val map = promise.value as Map<*, *>
        assertEquals(true, map["hasRecord"])
        assertEquals(true, map["isGDPR"])
        assertEquals("optedIn", map["analyticsConsent"])
        assertEquals("optedOut", map["firstPartyAds"])
        assertEquals("unresolved", map["accountMatching"])
    }

    @Test
    fun consentChangesReachJavaScriptOnlyWhileObserved() {
        val consentApi = ConsentApi.getInstance(app)
        val account = PrivacyAccount("guid-7", "", emptyMap())
        // Made the current user directly: setCurrentAccount would also start a consent fetch on the
        // SDK's one record thread, which later tests wait behind.
        CmpClient.putPrivacyString(consentApi.context, "current_user", "guid-7")
        registry.startObserving("NativeConsent", "onConsentChange")
        consentApi.notifyConsentRecordChanged(account)
        await { events.any { it.first == "onConsentChange" } }
        registry.stopObserving("NativeConsent", "onConsentChange")
        val module = registry.getModule("NativeConsent")
        assertTrue(consentApi.accountConsentListeners.none { (it as? ConsentChangeListener)?.module === module })
        // Changes already handed to the SDK's listener thread still arrive; wait for them.
        Thread.sleep(500)
        val seen = events.count { it.first == "onConsentChange" }
        consentApi.notifyConsentRecordChanged(account)
        Thread.sleep(300)
        assertEquals(seen, events.count { it.first == "onConsentChange" })
    }

    @Test
    fun privacyLinksAreShownOverTheCurrentActivity() {
        val none = registry.callAsyncFunction("NativeConsent", "showPrivacyLinks", null)
        assertTrue(none.wasSettled)
        assertNull(none.error)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        reactContext.setCurrentActivity(activity)
        registry.callAsyncFunction("NativeConsent", "showPrivacyLinks", mapOf("guid" to "g2", "accessToken" to "tok"))
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = activity.supportFragmentManager.findFragmentByTag("PrivacySettingsView") as PrivacySettingsFragment
        assertEquals("g2", fragment.requireArguments().getString("com.quatador.mobile.privacy.guid"))
    }

    @Test
    fun optInSellPersonalInformationGoesToTheConsentPlatformOfACurrentAccountThatUsesIt() {
        val consentApi = ConsentApi.getInstance(app)
        CmpClient.configCache["guid-9"] = JSONObject("""{"useDidomi": true, "apiKey": "api-key", "country": "US",
            "user": {"organizationUserId": "user-9"}}""")
        try {
            consentApi.currentAccount = PrivacyAccount("guid-9", "", emptyMap())
            val promise = registry.callAsyncFunction("NativeConsent", "optInSellPersonalInformation")
            await { promise.wasSettled }
            assertNull(promise.error)
            assertEquals(true, io.didomi.sdk.Didomi.getInstance().currentUserStatus.purposes["sellPersonalInformation"]?.enabled)
        } finally {
            CmpClient.configCache.remove("guid-9")
        }
    }

    @Test
    fun bannerHostViewShowsTheForcedBannerAndTearsItDownWithoutAClose() {
        val viewEvents = ArrayList<String>()
        registry.viewEventListener = { _, name, _ -> viewEvents.add(name) }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        reactContext.setCurrentActivity(activity)
        val view = registry.createView("NativeConsent", activity) as PrivacyBannerHostView
        registry.setViewProp("NativeConsent", view, "account", NativeConsentModule.TrapAccountRecord().apply { guid = "g3" })
        registry.setViewProp("NativeConsent", view, "forceBanner", NativeConsentModule.ForceBannerRecord().apply {
            id = "b1"; version = "1"; htmlContent = "<p>consent</p>"
        })
        assertEquals("g3", view.account?.guid)
        activity.setContentView(view)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(view.getChildAt(0) is com.quatador.mobile.privacy.PrivacyBannerView)
        registry.destroyView("NativeConsent", view)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, view.childCount)
        assertTrue("onClose" !in viewEvents)
    }

    // Rules of the state mapper and the consent UI store.

    @Test
    fun mapperResolvesOnlyTheTwoKnownValuesAndABlankJurisdictionIsUnresolved() {
        val map = ConsentStateMapper.toConsentMap(
            ConsentRecord("g", mapOf("contentPersonalization" to "maybe", "jurisdictionType" to " ", "userAge" to "x", "gpp" to "DBA"))
        )
        assertEquals(ConsentStateMapper.defaultConsentStates.keys, map.keys)
        assertEquals("unresolved", map["contentPersonalization"])
        assertNull(map["jurisdictionType"])
        assertEquals(false, map["jurisdictionResolved"])
        assertNull(map["userAge"])
        assertEquals(true, map["gppApplies"])
    }

    private fun store(sunk: MutableList<ConsentEvent>, failures: MutableList<ConsentEvent>) =
        ConsentStore(ConsentCallbackContinuation(), { sunk.add(it) }, { e, _ -> failures.add(e) })

    @Test
    fun surfaceChangesSendOneEventEachAndMarkTheSourceShown() {
        val logged = ArrayList<ConsentEvent>()
        val store = store(logged, ArrayList())
        store.applySurface(DidomiSurface.NOTICE, true)
        store.applySurface(DidomiSurface.NOTICE, true)
        store.applySurface(DidomiSurface.NOTICE, false)
        assertEquals(listOf(ShowEvent(ConsentUiSource.DIDOMI_NOTICE), HideEvent(ConsentUiSource.DIDOMI_NOTICE, false, false)), logged)
        assertEquals(true, store.uiState.shownThisProcess[ConsentUiSource.DIDOMI_NOTICE])
        assertEquals(false, store.uiState.didomiNoticeVisible)
    }

    @Test
    fun aMissingReadingKeepsTheDidomiStateAndALaunchStallsOnce() {
        val logged = ArrayList<ConsentEvent>()
        val store = store(logged, ArrayList())
        store.applyReading(DidomiReading("gdpr", true))
        store.applyReading(null)
        assertEquals("gdpr", store.uiState.didomiRegulation)
        assertEquals(listOf(DidomiReady("gdpr"), DidomiStatus(true, false)), logged)
        store.updateState(DidomiActionLambda(12))
        store.updateState(DidomiActionLambda(13))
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
        assertEquals(listOf(DidomiReady("ccpa"), DidomiStatus(false, false)), failures)
    }

    @Test
    fun consentTrapShowsGuceUntilItsPageExitsAndLoadsOnlyTrustedPages() {
        val url = "https://www.consent-portal.example/trap"
        val trap = Robolectric.buildActivity(ConsentTrapActivity::class.java,
            android.content.Intent(app, ConsentTrapActivity::class.java).putExtra("com.yahoo.ynews.nativeconsent.EXTRA_TRAP_URL", url)).setup().get()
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
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, exit))
        assertTrue(trap.isFinishing)
        assertEquals(mapOf("type" to "hide", "source" to "guce", "persisted" to true, "requestedSignIn" to false),
            events.last { it.first == "onConsentUi" }.second)

        val untrusted = Robolectric.buildActivity(ConsentTrapActivity::class.java,
            android.content.Intent(app, ConsentTrapActivity::class.java).putExtra("com.yahoo.ynews.nativeconsent.EXTRA_TRAP_URL", "http://www.consent-portal.example/trap")).setup()
        assertTrue(untrusted.get().isFinishing)
        untrusted.destroy()
        assertTrue(!ConsentTrapActivity.trapActive)
    }
}
