/*
 * Opens the account-key notification screen and checks the URL its web view last loaded. setUp
 * writes the sign-in top-level domain into the app's manifest metadata and stores account u1.
 * Pages are therefore built on the login host of that domain, with the done URL as a query
 * parameter. Intents are built from name-value pairs, and later intents reach the running screen
 * through newIntent.
 */
package com.yahoo.mobile.client.share.account.controller.activity

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import com.yahoo.mobile.client.android.libs.account.R
import com.yahoo.mobile.client.share.account.AccountManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

private const val KEY_DONE = "https://api.login.signin.test/phoenix/v1/done"

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AccountKeyNotificationActivityTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val prefs get() = app.getSharedPreferences(app.packageName + "_preferences", Context.MODE_PRIVATE)
    private val type = AccountKeyNotificationActivity::class.java

    @Before
    fun setUp() {
        // Sets the metadata on the package info Robolectric keeps, so the activity reads the
        // domain as if it came from the manifest. This must happen before any activity is built.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!.metaData =
            Bundle().apply { putString("phoenix_oath_idp_top_level_domain", "signin.test") }
        AccountManager.reset()
        prefs.edit().putString("account_u1", """{"username":"reader","yid":"u1","cookies":[]}""").commit()
    }

    @After
    fun tearDown() {
        prefs.edit().clear().commit()
        AccountManager.reset()
    }

    /**
     * Boolean values are put as booleans and every other value as its string form, so
     * show_partial_screen arrives as a boolean flag.
     */
    private fun keyIntent(vararg extras: Pair<String, Any>) = Intent(app, type).apply {
        extras.forEach { (k, v) -> if (v is Boolean) putExtra(k, v) else putExtra(k, v.toString()) }
    }

    /**
     * Parses the last loaded URL so that its path and its query parameters can be checked
     * separately.
     */
    private fun page(web: WebView) = Uri.parse(shadowOf(web).lastLoadedUrl)

    @Test
    fun aNotificationOpensTheKeyPageAsASheetThatATapAboveCloses() {
        val intent = keyIntent("yid" to "u1", "path" to "account/key/approve", "channel" to "push", "show_partial_screen" to true)
        val activity = Robolectric.buildActivity(type, intent).setup().get()

        val page = page(activity.findViewById(R.id.account_webview))
        // Everything before the question mark is the login host on the domain from setUp, followed
        // by the intent's path.
        assertEquals("https://login.signin.test/account/key/approve", page.toString().substringBefore('?'))
        assertEquals(KEY_DONE, page.getQueryParameter("done"))
        assertEquals("push", page.getQueryParameter("channel"))
        assertFalse(activity.isFinishing)

        // With show_partial_screen set, a tap on the translucent view above the sheet closes the
        // screen.
        activity.findViewById<View>(R.id.topTranslucentView).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aNewNotificationReloadsThePageWithItsChannelEmptyWhenMissingAndAnUnknownAccountEndsIt() {
        val controller = Robolectric.buildActivity(type, keyIntent("yid" to "u1", "path" to "account/key", "channel" to "push")).setup()
        // Keeps the same WebView across the newIntent calls, so later reads show that the page was
        // reloaded in place.
        val web = controller.get().findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as WebView
        assertEquals("push", page(web).getQueryParameter("channel"))

        controller.newIntent(keyIntent("yid" to "u1", "path" to "account/key/review"))
        assertEquals("https://login.signin.test/account/key/review", page(web).toString().substringBefore('?'))
        // The second intent has no channel, yet the parameter is still present with an empty
        // value.
        assertEquals("", page(web).getQueryParameter("channel"))
        assertTrue(page(web).queryParameterNames.contains("channel"))
        assertFalse(controller.get().isFinishing)

        // This intent has no yid, so it names no stored account, and the screen finishes.
        controller.newIntent(keyIntent("path" to "account/key"))
        assertTrue(controller.get().isFinishing)
    }
}
