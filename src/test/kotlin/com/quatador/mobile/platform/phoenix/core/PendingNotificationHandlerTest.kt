/*
 * Checks that a pending sign-in request stored on an account is opened when the app comes to the
 * front, and dropped when its timestamp can't be used. Each test resets the AuthManager singleton
 * by reflection before and after it, so accounts added here never reach another test. AsyncTask
 * work runs inline, so stored changes are done before the assertions read them.
 */
package com.quatador.mobile.platform.phoenix.core

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.webkit.WebView
import androidx.activity.ComponentActivity
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowPausedAsyncTask

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class PendingNotificationHandlerTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var accounts: AuthManager

    @Before
    fun freshAccountManager() {
        // Clearing the static instance field makes getInstance build a new manager that holds no
        // accounts from an earlier test.
        AuthManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        accounts = AuthManager.getInstance(context) as AuthManager
        // Runs each AsyncTask body on the calling thread at once, so work the handler starts in
        // the background has finished by the next line.
        ShadowPausedAsyncTask.overrideExecutor { it.run() }
    }

    @After
    fun noStaleAccountManager() {
        AuthManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    @Test
    fun appComingToTheFrontOpensThePendingRequestOfASignedInAccount() {
        // ann has a pending request but no refresh token; only bob, who has one, is expected to
        // have his request opened.
        accounts.addAccount("ann").setAttribute("account_pending_notif", """{"userName":"ann","path":"/p","timestamp":"1700000000"}""")
        val request = """{"userName":"bob","path":"approve","channel":"push","timestamp":"1700000000"}"""
        accounts.addAccount("bob").apply {
            setAttribute("refresh_token", "rt")
            setAttribute("crumb", "c1")
            setAttribute("account_pending_notif", request)
        }
        NotificationHandler(context).show("bob", PendingNotification.fromJson(request))
        // Setting up an activity and idling the main looper brings the app to the front; the
        // activity that follows is then read from the application.
        Robolectric.buildActivity(ComponentActivity::class.java).setup()
        shadowOf(context.mainLooper).idle()
        val intent = shadowOf(context as Application).nextStartedActivity
        assertEquals("com.quatador.mobile.platform.phoenix.core.AccountKeyNotificationActivity", intent.component!!.className)
        assertEquals("bob", intent.getStringExtra("userName"))

        val screen = Robolectric.buildActivity(AccountKeyNotificationActivity::class.java, intent).setup().get()
        val url = shadowOf(screen.findViewById<WebView>(R.id.phoenix_webview)).lastLoadedUrl
        // The page URL carries the request's path, bob's crumb as tcrumb and the channel as its
        // last parameter.
        assertTrue(url, url.contains("/approve?") && url.contains("tcrumb=c1") && url.endsWith("channel=push"))
        val tray = context.getSystemService(NotificationManager::class.java)
        // The notification shown for bob is no longer in the tray once the screen is up.
        assertEquals(0, shadowOf(tray).activeNotifications.size)
        screen.onNewIntent(intent)
        assertNull(accounts.getAccount("bob")!!.getAttribute("account_pending_notif"))
    }

    @Test
    fun staleRequestIsDroppedUnopened() {
        accounts.addAccount("bob").apply {
            setAttribute("refresh_token", "rt")
            setAttribute("account_pending_notif", """{"userName":"bob","timestamp":"x"}""")
        }
        // A timestamp that is not a number is enough for the request to be removed without any
        // screen being started.
        PendingNotificationHandler().handle(context)
        assertNull(accounts.getAccount("bob")!!.getAttribute("account_pending_notif"))
        assertNull(shadowOf(context as Application).nextStartedActivity)
    }
}
