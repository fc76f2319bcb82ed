package com.yahoo.ynews.nativeauth

import android.accounts.AccountManager
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.net.Uri
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.test.core.app.ApplicationProvider
import com.facebook.react.bridge.ReactApplicationContext
import com.yahoo.mobile.client.android.yahoo.MainApplication
import com.yahoo.mobile.client.android.yahoo.ProgramTestRunner
import com.yahoo.ynews.nativeauth.appauth.AuthCompletionActivity
import expo.modules.ExpoModulesPackage
import expo.modules.ExpoModulesPackageList
import expo.modules.kotlin.ModuleRegistry
import expo.modules.kotlin.jni.PromiseImpl
import java.net.HttpURLConnection
import java.net.URL
import net.openid.appauth.AuthorizationManagementActivity
import net.openid.appauth.RedirectUriReceiverActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Sign-in from the program's start, against the sign-in stand-in that the start points the app at. */
@RunWith(ProgramTestRunner::class)
class NativeAuthSignInTest {
    private val app = ApplicationProvider.getApplicationContext<MainApplication>()
    private lateinit var registry: ModuleRegistry
    // The modules hold the React context weakly; the host keeps it, as React's instance does.
    private lateinit var reactContext: ReactApplicationContext

    @Before
    fun start() {
        // Only activities that the manifest declares start, as on a device.
        shadowOf(app).checkActivities(true)
        // The device's browser, for AppAuth to open the sign-in page in.
        val browser = ComponentName("org.example.browser", "org.example.browser.Main")
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = browser.packageName
            signatures = arrayOf(Signature("00"))
        })
        shadowOf(app.packageManager).addActivityIfNotPresent(browser)
        shadowOf(app.packageManager).addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_BROWSABLE)
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("http")
            addDataScheme("https")
        })
        reactContext = ReactApplicationContext(app)
        registry = ExpoModulesPackage(ExpoModulesPackageList()).createNativeModules(reactContext).single() as ModuleRegistry
        reactContext.setCurrentActivity(Robolectric.buildActivity(ComponentActivity::class.java).setup().get())
    }

    private fun settle(promise: PromiseImpl): PromiseImpl {
        val end = System.currentTimeMillis() + 10_000
        while (!promise.wasSettled && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return promise
    }

    /**
     * The next start of the activity [name], the starts before it passed over; waits for it while
     * the work that leads to it ends on other threads.
     */
    private fun started(name: String): Intent {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == name }?.let { return it }
            check(System.currentTimeMillis() < end) { "$name was not started" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /**
     * Signs [user] in as the browser would: opens the sign-in page that AppAuth starts and opens its
     * redirect (with [code] in place of the page's, when given) in the app's activity that the
     * package manager resolves it to, which hands it back to AppAuth; then opens the completion
     * screen that AppAuth starts.
     */
    private fun signIn(user: String, code: String? = null): PromiseImpl {
        val promise = registry.callAsyncFunction("NativeAuth", "signIn")
        check(!promise.wasSettled) { "the sign-in did not start: ${promise.error?.code} ${promise.error?.message}" }
        val flow = Robolectric.buildActivity(AuthorizationManagementActivity::class.java, started(AuthorizationManagementActivity::class.java.name)).setup()
        val page = generateSequence { shadowOf(app).nextStartedActivity }.first { it.action == Intent.ACTION_VIEW }.data!!
        val connection = URL("$page&login_hint=$user").openConnection() as HttpURLConnection
        connection.instanceFollowRedirects = false
        assertEquals(302, connection.responseCode)
        var redirect = connection.getHeaderField("Location")
        if (code != null) redirect = redirect.replace(Regex("code=[^&]*"), "code=$code")
        val view = Intent(Intent.ACTION_VIEW, Uri.parse(redirect)).addCategory(Intent.CATEGORY_BROWSABLE).setPackage(app.packageName)
        assertEquals(RedirectUriReceiverActivity::class.java.name, app.packageManager.resolveActivity(view, 0)?.activityInfo?.name)
        Robolectric.buildActivity(RedirectUriReceiverActivity::class.java, view).setup()
        flow.pause().newIntent(started(AuthorizationManagementActivity::class.java.name)).resume()
        val completion = started(AuthCompletionActivity::class.java.name)
        Robolectric.buildActivity(AuthCompletionActivity::class.java, completion).setup()
        return settle(promise)
    }

    @Test
    fun signInStoresTheAccountThatTokenRequestsAndSignOutThenUse() {
        assertEquals(true, registry.callAsyncFunction("NativeAuth", "isPhoenixConfigured").value)
        val signedIn = signIn("reader")
        assertEquals(null, signedIn.error)
        val account = signedIn.value as Map<*, *>
        assertEquals("reader", account["username"])
        val guid = account["guid"] as String
        assertEquals(account, registry.callAsyncFunction("NativeAuth", "getCurrentAccount").value)

        // The stored token while it is fresh; a forced refresh gets a new one from the server.
        val stored = registry.callAsyncFunction("NativeAuth", "getFreshAccessTokenResult", guid, false).value as Map<*, *>
        val refreshed = settle(registry.callAsyncFunction("NativeAuth", "getFreshAccessTokenResult", guid, true)).value as Map<*, *>
        assertNotNull(stored["accessToken"])
        assertEquals(false, refreshed["invalid"])
        assertNotNull(refreshed["accessToken"])
        assertNotEquals(stored["accessToken"], refreshed["accessToken"])

        settle(registry.callAsyncFunction("NativeAuth", "signOut", guid))
        assertEquals(null, registry.callAsyncFunction("NativeAuth", "getCurrentAccount").value)
        // A signed-out account has to sign in again.
        assertEquals(mapOf("accessToken" to null, "invalid" to true),
            registry.callAsyncFunction("NativeAuth", "getFreshAccessTokenResult", guid, false).value)
    }

    @Test
    fun aRefreshTokenThatTheServerRefusesAsksToSignInAgain() {
        val guid = (signIn("reader").value as Map<*, *>)["guid"] as String
        val manager = AccountManager.get(app)
        val account = manager.accounts.single { manager.getUserData(it, "guid") == guid }
        manager.setUserData(account, "refresh_token", "never-issued")
        val refused = settle(registry.callAsyncFunction("NativeAuth", "getFreshAccessTokenResult", guid, true))
        assertEquals(mapOf("accessToken" to null, "invalid" to true), refused.value)
    }

    @Test
    fun aCodeThatTheServerRefusesRejectsTheSignIn() {
        val refused = signIn("reader", code = "never-issued")
        assertEquals("E_SIGNIN_FAILED", refused.error?.code)
        assertEquals(null, registry.callAsyncFunction("NativeAuth", "getCurrentAccount").value)
    }
}
