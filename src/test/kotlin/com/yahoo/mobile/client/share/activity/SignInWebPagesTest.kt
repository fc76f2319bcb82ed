/*
 * Drives the password-recovery and fallback sign-in web activities under Robolectric. Each test
 * checks which page an activity loads from its intent extras, which analytics events it logs and
 * when it closes. Every test builds the activity with open and takes the WebView that the activity
 * puts as the first child of its content view. It then calls that WebView's client directly with
 * page-finished or URL-override events to simulate navigation. Results are read from the shadow's
 * last loaded URL, from the AnalyticsTracker lines in ShadowLog, and from the shadow activity's
 * result code and intent.
 */
package com.yahoo.mobile.client.share.activity

import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.ViewGroup
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

/**
 * Expected as the fallback page's .done parameter. Reaching it with a yid returns that account;
 * reaching it without one shows an error dialog instead.
 */
private const val DONE = "https://api.login.example/phoenix/v1/done"
/**
 * Expected as the recovery page's done parameter. A finished load of this URL, even with a query
 * string added, closes the recovery activity.
 */
private const val RECOVER_DONE = "https://login.example/forgot/done"

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SignInWebPagesTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * setup runs the activity through create, start and resume, so its WebView exists and has
     * already loaded its first page when the test reads it.
     */
    private fun <T : Activity> open(type: Class<T>, extras: Bundle): T =
        Robolectric.buildActivity(type, Intent(app, type).putExtras(extras)).setup().get()

    /**
     * Relies on the activity's layout being a WebView as the first child of the content frame; any
     * other view makes the cast throw ClassCastException.
     */
    private fun webView(activity: Activity) =
        activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as WebView

    private fun pageLoaded(activity: Activity, url: String) {
        val web = webView(activity)
        // Nothing is fetched: calling the client's callback only tells the activity that a page at
        // url has finished loading.
        shadowOf(web).webViewClient.onPageFinished(web, url)
    }

    /**
     * Matches the event name followed by a space, so a name that prefixes another (asdk_recover
     * against asdk_recover_account) is not counted.
     */
    private fun logged(event: String) =
        ShadowLog.getLogsForTag("AnalyticsTracker").filter { it.msg.startsWith("$event ") }.map { it.msg }

    @Test
    fun passwordRecoveryOpensTheRecoveryPageForTheUserAndClosesAtItsDoneUrl() {
        val activity = open(PasswordRecoverActivity::class.java, Bundle().apply { putString("intent_para_yid", "reader") })

        // lastLoadedUrl is the URL of the most recent loadUrl call, here the page the activity
        // opened during setup.
        val page = Uri.parse(shadowOf(webView(activity)).lastLoadedUrl)
        assertEquals("https://login.example/forgot", page.toString().substringBefore('?'))
        assertEquals("en", page.getQueryParameter("lang"))
        assertEquals("US", page.getQueryParameter("intl"))
        assertEquals(RECOVER_DONE, page.getQueryParameter("done"))
        assertEquals("reader", page.getQueryParameter("login"))
        // Exactly one of each event: a count of two would mean setup sent the event twice.
        assertEquals(1, logged("asdk_recover_account").size)
        assertEquals(1, logged("asdk_recover_screen").size)

        // A step inside the recovery flow leaves the activity open; only the done URL closes it.
        pageLoaded(activity, "https://login.example/forgot/step2")
        assertFalse(activity.isFinishing)
        pageLoaded(activity, "$RECOVER_DONE?status=ok")
        assertTrue(activity.isFinishing)
    }

    @Test
    fun leavingTheRecoveryPageWithNoHistoryIsLoggedAsACancel() {
        // No yid extra: the recovery page still opens, just without a login parameter.
        val activity = open(PasswordRecoverActivity::class.java, Bundle())
        // With no page history to go back to, back closes the screen and logs a cancel carrying
        // the recovery method.
        activity.onBackPressed()
        assertTrue(logged("asdk_cancel").single().contains("a_method=recovery"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun fallbackPageOpensTheGivenPathWithTheSignInParametersAndReturnsTheAccount() {
        val extras = Bundle().apply {
            putString("fallback_uri", "https://login.example/account/fallback"); putString("fallback_method", "phone")
        }
        val activity = open(FallbackWebActivity::class.java, extras)

        val fallback = shadowOf(webView(activity)).lastLoadedUrl
        val page = Uri.parse(fallback)
        assertEquals("https://login.example/account/fallback", fallback.substringBefore('?'))
        // Compares a list, so the order of the parameters counts as well as their names;
        // getQueryParameterNames keeps the order in which they appear.
        assertEquals(listOf(".done", "lang", "appsrc", "appsrcv", "src", "srcv"), page.queryParameterNames.toList())
        assertEquals(DONE, page.getQueryParameter(".done"))
        assertEquals("en", page.getQueryParameter("lang"))
        // appsrc carries the host app's package name, so it follows whichever application the test
        // runs under.
        assertEquals(app.packageName, page.getQueryParameter("appsrc"))
        assertEquals("androidphnx", page.getQueryParameter("src"))
        assertTrue(logged("asdk_fallback").single().contains("a_method=phone"))

        // Before the page has loaded, a move to the sign-in host brings the fallback page back;
        // other hosts and later moves load nothing.
        val web = webView(activity)
        // A blank page first, so that a new load made by the override can be told apart from the
        // earlier one.
        web.loadUrl("about:blank")
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "https://login.example/other")
        assertEquals(fallback, shadowOf(web).lastLoadedUrl)
        web.loadUrl("about:blank")
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "https://elsewhere.example/")
        assertEquals("about:blank", shadowOf(web).lastLoadedUrl)

        // The yid parameter of the done URL becomes the account_yid extra of the RESULT_OK intent.
        pageLoaded(activity, "$DONE?yid=u1")
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("u1", shadowOf(activity).resultIntent.getStringExtra("account_yid"))
    }

    @Test
    fun aFallbackSignInWithNoAccountShowsAnErrorThatClosesThePage() {
        // With no fallback_uri extra, the activity loads the bare sign-in host.
        val activity = open(FallbackWebActivity::class.java, Bundle())
        assertEquals("https://login.example", shadowOf(webView(activity)).lastLoadedUrl)

        // The done URL without a yid opens an alert instead of finishing.
        pageLoaded(activity, DONE)
        assertFalse(activity.isFinishing)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Dialog button clicks go through the main looper; idling it runs the click's listener,
        // which finishes the activity.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
    }
}
