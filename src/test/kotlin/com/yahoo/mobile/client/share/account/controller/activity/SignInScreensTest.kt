/*
 * Follows the sign-in path from the account picker to the web sign-in page. Accounts are seeded
 * straight into the app's default shared preferences. With no stored account, the picker finishes
 * and passes its extras on to the web page, which the test then builds from that same intent. With
 * one stored account, the picker lists it and starts the web page for a result. Checks read the
 * query of the URL last loaded into the page's WebView and the analytics lines in the log. The
 * account manager is reset before and after each test and the preferences are cleared after, so
 * seeded accounts do not leak between tests.
 */
package com.yahoo.mobile.client.share.account.controller.activity

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ListView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.yahoo.mobile.client.android.libs.account.R
import com.yahoo.mobile.client.share.account.AccountManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

/**
 * The return address the sign-in page is expected to carry in its .done parameter.
 */
private const val DONE = "https://api.login.example/phoenix/v1/done"

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SignInScreensTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * A getter, so each use opens the default preferences file again; stored accounts sit there
     * under keys of the form account_<yid>.
     */
    private val prefs get() = app.getSharedPreferences(app.packageName + "_preferences", Context.MODE_PRIVATE)

    @Before
    fun setUp() = AccountManager.reset()

    @After
    fun tearDown() {
        prefs.edit().clear().commit()
        AccountManager.reset()
    }

    private fun <T : Activity> open(intent: Intent, type: Class<T>): T =
        Robolectric.buildActivity(type, intent).setup().get()

    private fun webView(activity: Activity) =
        activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as WebView

    private fun logged(event: String) =
        ShadowLog.getLogsForTag("AnalyticsTracker").filter { it.msg.startsWith("$event ") }.map { it.msg }

    @Test
    fun withNoStoredAccountThePickerOpensTheSignInPageWhichCarriesTheSignInParameters() {
        val picker = open(Intent(app, SSOActivity::class.java).putExtra("notify_listener", true), SSOActivity::class.java)
        // With nothing to pick, the picker finishes at once and starts the web sign-in itself.
        assertTrue(picker.isFinishing)
        val started = shadowOf(picker).nextStartedActivity
        assertEquals(SignInWebActivity::class.java.name, started.component!!.className)
        assertEquals("https://login.example/", started.getStringExtra("signin_uri"))
        assertEquals("signin", started.getStringExtra("signin_method"))
        // notify_listener arrives on the started intent just as it was put on the picker's intent.
        assertTrue(started.getBooleanExtra("notify_listener", false))

        // Builds the web screen from the very intent the picker started, with a yid added; the yid
        // reaches the page as the login parameter.
        val signIn = open(started.putExtra("yid", "reader"), SignInWebActivity::class.java)
        val page = Uri.parse(shadowOf(webView(signIn)).lastLoadedUrl)
        // substringBefore('?') drops the query, so only the base address is compared.
        assertEquals("https://login.example/", page.toString().substringBefore('?'))
        assertEquals("1", page.getQueryParameter("asdk_embedded"))
        assertEquals(DONE, page.getQueryParameter(".done"))
        assertEquals("1", page.getQueryParameter("aembed"))
        assertEquals("reader", page.getQueryParameter("login"))
        assertEquals(null, page.getQueryParameter("nr"))
        assertEquals(1, logged("asdk_web_signin_screen").size)

        // Back on the sign-in page itself cancels the sign-in.
        signIn.onBackPressed()
        // single() fails if the cancel was logged zero times or more than once.
        assertTrue(logged("asdk_cancel").single().contains("a_method=cancel_signin"))
        assertTrue(signIn.isFinishing)
    }

    @Test
    fun thePickerListsTheStoredAccountsAndATappedOneWithoutATokenSignsInByName() {
        // One stored account as JSON with no cookies; the key's suffix matches its yid.
        prefs.edit().putString("account_u1", """{"username":"reader","yid":"u1","cookies":[]}""").commit()
        val picker = open(Intent(app, SSOActivity::class.java), SSOActivity::class.java)

        // The header names the app by the label the package manager reports for it.
        val appName = app.applicationInfo.loadLabel(app.packageManager).toString()
        assertEquals("Choose an account for $appName", picker.findViewById<TextView>(R.id.account_sso_header).text.toString())
        val list = picker.findViewById<ListView>(R.id.select_ids_listview)
        assertEquals(1, list.adapter.count)
        // getView with no view to recycle builds the row fresh; each row here is a plain TextView.
        val row = list.adapter.getView(0, null, list) as TextView
        assertEquals("reader", row.text.toString())

        // Tapping a row whose account has no token starts the web sign-in for a result, with
        // request code 909 and the row's name as yid. The picker stays open so that it can receive
        // that result.
        list.performItemClick(row, 0, 0)
        val started = shadowOf(picker).nextStartedActivityForResult
        assertEquals(909, started.requestCode)
        assertEquals(SignInWebActivity::class.java.name, started.intent.component!!.className)
        assertEquals("reader", started.intent.getStringExtra("yid"))
        assertTrue(!picker.isFinishing)
    }
}
