/*
 * Calls Expo native modules through the ModuleRegistry that ExpoModulesPackage builds on a bare
 * ReactApplicationContext, by module name and function name, in the same way JavaScript reaches
 * them. Synchronous calls return their values directly. Async calls return a promise whose
 * wasSettled, value and error are read, mostly after draining the main looper, where several
 * modules post their results. Module events reach the registry's eventListener, which tests
 * replace to collect the event name and one body field. State that lasts for the whole process,
 * such as the initialized flags, the warm-up flag, Taboola's global properties and the auth
 * listener, is restored in @After or finally blocks, so the next test finds it as it was.
 */
package com.yahoo.ynews

import android.app.Application
import android.content.Intent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.test.core.app.ApplicationProvider
import com.facebook.react.bridge.ReactApplicationContext
import com.yahoo.ynews.nativeapplifecycle.WebViewWarmUpModule
import com.yahoo.ynews.nativeauth.AuthStateManager
import com.yahoo.ynews.nativeauth.appauth.AuthCompletionActivity
import com.yahoo.ynews.nativecommentsanalytics.NativeCommentsAnalyticsModule
import com.yahoo.ynews.nativeoasignals.NativeOaSignalsModule
import com.yahoo.ynews.nativeoasignals.YahooSDKManager
import expo.modules.ExpoModulesPackage
import expo.modules.ExpoModulesPackageList
import expo.modules.kotlin.ModuleRegistry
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
import org.robolectric.shadows.ShadowLog
import android.os.Looper
import java.io.File

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class ExpoModulesTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * A fresh context for each test, with no current activity until a test sets one.
     */
    private val reactContext = ReactApplicationContext(app)
    /**
     * single() fails unless the package builds exactly one native module, the registry that every
     * call here goes through.
     */
    private val registry =
        ExpoModulesPackage(ExpoModulesPackageList()).createNativeModules(reactContext).single() as ModuleRegistry
    /**
     * Read when the test instance is built, before any test changes them, so
     * restoreInitializedFlags can put them back.
     */
    private val commentsAnalyticsInitialized = NativeCommentsAnalyticsModule.initialized
    private val oaSignalsInitialized = NativeOaSignalsModule.initialized

    /** The modules' initialized flags are one a process: later tests find them as they were. */
    @After
    fun restoreInitializedFlags() {
        NativeCommentsAnalyticsModule.initialized = commentsAnalyticsInitialized
        NativeOaSignalsModule.initialized = oaSignalsInitialized
    }

    @Test
    fun appLifecycleSendsStateChanges() {
        val events = ArrayList<Pair<String, Any?>>()
        registry.eventListener = ModuleRegistry.EventListener { _, name, body -> events.add(name to body?.get("state")) }
        // Lets the module's setup posted to the main looper run before its state is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("active", registry.callFunction("NativeAppLifecycle", "getState"))
        // The process lifecycle is driven by hand through its registry; Robolectric moves no app
        // to the background by itself.
        val process = ProcessLifecycleOwner.get().lifecycle as androidx.lifecycle.LifecycleRegistry
        process.handleLifecycleEvent(Lifecycle.Event.ON_START)
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        assertEquals("background", registry.callFunction("NativeAppLifecycle", "getState"))
        // Only the change to background is sent; the start, after the state already read as
        // "active", adds no event.
        assertEquals(listOf("onAppLifecycleChange" to "background"), events)
    }

    @Test
    fun launchFlagsMirrorIsCappedAt8192Bytes() {
        registry.callFunction("NativeLaunchFlags", "writeLaunchFlagMirror", "{\"a\":1}")
        assertEquals("{\"a\":1}", registry.callFunction("NativeLaunchFlags", "readLaunchFlagMirror"))
        // "é" takes two bytes in UTF-8, so 5000 of them are 10000 bytes, over the 8192 cap. The
        // write is dropped and the earlier 7-byte mirror stays.
        registry.callFunction("NativeLaunchFlags", "writeLaunchFlagMirror", "é".repeat(5000))
        assertEquals("{\"a\":1}", registry.callFunction("NativeLaunchFlags", "readLaunchFlagMirror"))
    }

    @Test
    fun launchFlagsAreTheCurrentActivitysExtras() {
        // Created but not set up; the module only needs the intent and its extras.
        val activity = Robolectric.buildActivity(
            androidx.activity.ComponentActivity::class.java,
            Intent().putExtra("deeplink", "news://x").putExtra("count", 3),
        ).get()
        reactContext.setCurrentActivity(activity)
        // Extras come back as strings: the Int 3 is returned as "3".
        assertEquals(mapOf("deeplink" to "news://x", "count" to "3"),
            registry.callFunction("NativeLaunchFlags", "getLaunchFlags"))
    }

    @Test
    fun commentsAnalyticsLogsEventsOnlyOnceInitialized() {
        NativeCommentsAnalyticsModule.initialized = false
        fun logged() = ShadowLog.getLogsForTag("NativeCommentsAnalytics").map { it.msg }
        // Logged before initialize: nothing is written, and the event is not written later either,
        // since only "open" appears afterwards.
        registry.callFunction("NativeCommentsAnalytics", "logEvent", "early", mapOf("k" to 1.0), "t0", "s")
        assertEquals(emptyList<String>(), logged())
        assertEquals(true, registry.callFunction("NativeCommentsAnalytics", "initialize", 7.0, "comments", "1.0"))
        registry.callFunction("NativeCommentsAnalytics", "logEvent", "open", mapOf("k" to 1.0), "t", "s")
        assertEquals(listOf("CALLED EVENTNAME: open tracerId: t"), logged())
    }

    @Test
    fun oaSignalsInitializeTheSdkOncePerProcess() {
        NativeOaSignalsModule.initialized = false
        // Numbers arrive as Doubles, as they would from JavaScript.
        assertEquals(true, registry.callFunction("NativeOaSignals", "initialize", 12.0, "guid", "key"))
        assertEquals(true, registry.callFunction("NativeOaSignals", "initialize", 13.0, "guid", "key"))
        // The second call still returns true but leaves the partner id from the first.
        assertEquals(12, YahooSDKManager.partnerId)
    }

    @Test
    fun fcmDiagnosticsReportsAFailedTokenRetryOnce() {
        // The report's fields are checked after the looper runs, which is where the promise
        // settles.
        val promise = registry.callAsyncFunction("YNewsFcmDiagnostics", "diagnoseTokenFailure", 500.0)
        shadowOf(Looper.getMainLooper()).idle()
        val report = promise.value as Map<*, *>
        assertEquals("failed_again", report["retryOutcome"])
        assertTrue(report["playServices"].toString().isNotEmpty())
        assertEquals(IllegalStateException::class.java.name, ((report["causeChain"] as List<*>)[0] as Map<*, *>)["type"])
    }

    @Test
    fun webViewWarmUpReportsStartUpInTheStartupMetricsShape() {
        try {
            val warmUp = registry.callAsyncFunction("YNewsWebViewWarmUp", "warmUpWebView")
            // Start-up runs on the module's executor and reports on the main thread; a WebView that
            // gives no start-up times is reported as unsupported.
            val deadline = System.currentTimeMillis() + 10_000
            // Polls for up to 10 s: the executor thread needs real time to run, and the main
            // looper must be idled for the report to arrive.
            while (!warmUp.wasSettled && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
            assertEquals(mapOf("requested" to true, "supported" to false, "uiBlockingCount" to 0,
                "nonUiBlockingCount" to 0), warmUp.value)
        } finally {
            // Resets the once-per-process guard so that later tests can request a warm-up again.
            WebViewWarmUpModule.warmUpRequested.set(false)
        }
    }

    @Test
    fun webViewWarmUpIsRequestedOncePerProcess() {
        try {
            val first = registry.callAsyncFunction("YNewsWebViewWarmUp", "warmUpWebView")
            // Start-up reports, or the 20 s fallback settles the request.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(20))
            assertEquals(true, (first.value as Map<*, *>)["requested"])
            // The second request is answered at once and does not start anything.
            assertEquals(mapOf("requested" to false, "alreadyRequested" to true),
                registry.callAsyncFunction("YNewsWebViewWarmUp", "warmUpWebView").value)
        } finally {
            WebViewWarmUpModule.warmUpRequested.set(false)
        }
    }

    @Test
    fun appUpdateCheckFailsWithoutPlayStore() {
        val promise = registry.callAsyncFunction("NativeAppUpdate", "checkUpdateAvailability")
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(promise.wasSettled)
        assertEquals("ERR_UPDATE_CHECK_FAILED", promise.error?.code)
        // With nothing to resume, this resolves to false rather than rejecting.
        val resume = registry.callAsyncFunction("NativeAppUpdate", "resumeStalledUpdateIfAny")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(false, resume.value)
        // A flow is only launched after a successful check, so without Play it is refused at once.
        val flow = registry.callAsyncFunction("NativeAppUpdate", "startImmediateUpdate")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("ERR_UPDATE_CHECK_FAILED", flow.error?.code)
    }

    @Test
    fun appUpdateFlowRefusesASecondStartWhileTheFirstIsChecked() {
        val first = registry.callAsyncFunction("NativeAppUpdate", "startImmediateUpdate")
        // Refused while the first start is still waiting for its check, before the looper has run.
        assertEquals("ERR_UPDATE_FLOW_IN_FLIGHT", registry.callAsyncFunction("NativeAppUpdate", "startImmediateUpdate").error?.code)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("ERR_UPDATE_CHECK_FAILED", first.error?.code)
        // A failed check ends the flow, so the next start queries Play again.
        val next = registry.callAsyncFunction("NativeAppUpdate", "startImmediateUpdate")
        shadowOf(Looper.getMainLooper()).idle()
        // The error is the check failure, not ERR_UPDATE_FLOW_IN_FLIGHT, so the failed first flow
        // no longer blocks a new start.
        assertEquals("ERR_UPDATE_CHECK_FAILED", next.error?.code)
    }

    @Test
    fun nativeAuthHandsOutStoredCookiesUntilSignOut() {
        val manager = android.accounts.AccountManager.get(app)
        // The account type comes from the app's resources, which the module reads to find its
        // accounts.
        val account = android.accounts.Account("user-G1", app.getString(com.yahoo.mobile.client.android.yahoo.R.string.ynews_appauth_account_type))
        manager.addAccountExplicitly(account, null, null)
        manager.setUserData(account, "guid", "G1")
        manager.setUserData(account, "client_id", "client")
        manager.setUserData(account, "yt_cookies", "[{\"name\":\"T\",\"value\":\"t1\"}]")
        // Expiry one hour ahead (3,600,000 ms), so the stored cookies are still fresh.
        manager.setUserData(account, "yt_cookies_expiry_epoch_ms", (System.currentTimeMillis() + 3_600_000L).toString())
        val events = ArrayList<Pair<String, Any?>>()
        registry.eventListener = ModuleRegistry.EventListener { _, name, body -> events.add(name to body?.get("type")) }

        // The stored cookie JSON is returned as a list of name and value maps.
        assertEquals(mapOf("cookies" to listOf(mapOf("name" to "T", "value" to "t1")), "invalid" to false),
            registry.callAsyncFunction("NativeAuth", "getFreshYTCookiesResult", "G1", false).value)
        registry.callAsyncFunction("NativeAuth", "signOut", "G1")
        assertEquals(listOf("onAuthChange" to "signedOut"), events)
        // After sign-out there are no cookies, and the result is marked invalid.
        assertEquals(mapOf("cookies" to null, "invalid" to true),
            registry.callAsyncFunction("NativeAuth", "getFreshYTCookiesResult", "G1", false).value)
    }

    @Test
    fun nativeAuthSignInIsRefusedWithoutAClientId() {
        // Edits the package manager's own application info, so the module reads meta-data without
        // the client id.
        val info = shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!
        info.metaData = android.os.Bundle(info.metaData).apply { remove("yoidc_client_id") }
        assertEquals(false, registry.callAsyncFunction("NativeAuth", "isPhoenixConfigured").value)
        assertEquals("E_NOT_CONFIGURED", registry.callAsyncFunction("NativeAuth", "signIn").error?.code)
    }

    @Test
    fun taboolaAdsPassesExtraPropertiesToTheSdk() {
        try {
            registry.callFunction("TaboolaAds", "setGlobalExtraProperties", mapOf("darkMode" to "true"))
            assertEquals("true", com.cyratra.android.Taboola.globalExtraProperties["darkMode"])
        } finally {
            // Taboola's properties are global to the process; clearing them keeps the dark-mode
            // flag out of later tests.
            com.cyratra.android.Taboola.globalExtraProperties.clear()
        }
    }

    @Test
    fun webViewInfoIsTheCurrentWebViewPackageOrNull() {
        val webView = android.content.pm.PackageInfo().apply { packageName = "com.google.android.webview"; versionName = "120.0" }
        org.robolectric.shadows.ShadowWebView.setCurrentWebViewPackage(webView)
        assertEquals(mapOf("packageName" to "com.google.android.webview", "versionName" to "120.0"),
            registry.callFunction("YNewsWebViewInfo", "getWebViewInfo"))
        org.robolectric.shadows.ShadowWebView.setCurrentWebViewPackage(null)
        // With no WebView package, the result is null, not an empty map.
        assertEquals(null, registry.callFunction("YNewsWebViewInfo", "getWebViewInfo"))
    }

    @Test
    fun nativeAuthSignInSettlesWhenTheBrowserFlowEnds() {
        reactContext.setCurrentActivity(Robolectric.buildActivity(androidx.activity.ComponentActivity::class.java).get())
        // A browser that takes every http and https page, for AppAuth to open the sign-in page in.
        val browser = android.content.ComponentName("org.example.browser", "org.example.browser.Main")
        // The browser package is installed with a signature and an activity that takes VIEW on
        // http and https as BROWSABLE and DEFAULT, so a browser can be found to open the sign-in
        // page.
        shadowOf(app.packageManager).installPackage(android.content.pm.PackageInfo().apply {
            packageName = browser.packageName
            signatures = arrayOf(android.content.pm.Signature("00"))
        })
        shadowOf(app.packageManager).addActivityIfNotPresent(browser)
        shadowOf(app.packageManager).addIntentFilterForActivity(browser, android.content.IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_BROWSABLE)
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("http")
            addDataScheme("https")
        })
        try {
            val first = registry.callAsyncFunction("NativeAuth", "signIn")
            assertFalse(first.wasSettled)
            // A second sign-in is rejected while the first is still open.
            assertEquals("E_SIGNIN_IN_PROGRESS", registry.callAsyncFunction("NativeAuth", "signIn").error?.code)
            // The canceled PendingIntent opens the completion screen without response extras.
            Robolectric.buildActivity(AuthCompletionActivity::class.java, Intent(app, AuthCompletionActivity::class.java)).setup()
            // A flow that ends without a response resolves the sign-in with no error instead of
            // rejecting it.
            assertTrue(first.wasSettled)
            assertEquals(null, first.error)
            val second = registry.callAsyncFunction("NativeAuth", "signIn")
            assertFalse(second.wasSettled)
            // An error from the browser flow rejects the sign-in.
            val failed = net.openid.appauth.AuthorizationException.GeneralErrors.NETWORK_ERROR.toIntent()
            // The error intent is redirected to the completion activity, as the browser flow would
            // do.
            Robolectric.buildActivity(AuthCompletionActivity::class.java, failed.setClass(app, AuthCompletionActivity::class.java)).setup()
            assertEquals("E_SIGNIN_FAILED", second.error?.code)
        } finally {
            // Detaches the auth listener so that a pending sign-in does not carry over into later
            // tests.
            AuthStateManager.detachListener()
        }
    }
}
