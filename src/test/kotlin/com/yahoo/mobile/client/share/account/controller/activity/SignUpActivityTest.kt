/*
 * Checks which web page the sign-up screen loads for each kind of start, and how its WebViewClient
 * treats later navigations. The intent extras pick the page: a sign_up_spec_id gives the create
 * page, an empty bundle gives the register page, and a request_code gives the progressive page.
 * Each test reads the query of the URL last loaded into the WebView. It then feeds URLs to
 * shouldOverrideUrlLoading as if the page had navigated, and checks whether the activity loaded
 * something new, stayed open or finished. Analytics calls are read back from the log by event
 * name.
 */
package com.yahoo.mobile.client.share.account.controller.activity

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.ViewGroup
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

/**
 * The return address each sign-up page is expected to carry in its .done parameter.
 */
private const val DONE = "https://api.login.example/phoenix/v1/done"

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SignUpActivityTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    private fun open(extras: Bundle): SignUpActivity =
        Robolectric.buildActivity(SignUpActivity::class.java, Intent(app, SignUpActivity::class.java).putExtras(extras))
            .setup().get()

    private fun webView(activity: Activity) =
        activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as WebView

    /**
     * The address last loaded into the screen's WebView, parsed so its query parameters can be
     * read one by one.
     */
    private fun page(activity: Activity) = Uri.parse(shadowOf(webView(activity)).lastLoadedUrl)

    private fun pageGoesTo(activity: Activity, url: String) {
        val web = webView(activity)
        // true means the screen's client handled the URL itself; false would mean the WebView is
        // left to load it.
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, url))
    }

    private fun logged(event: String) =
        ShadowLog.getLogsForTag("AnalyticsTracker").filter { it.msg.startsWith("$event ") }.map { it.msg }

    @Test
    fun signUpOpensTheSignUpPageWithTheRegionsCallingCodeAndLogsACancelOnBack() {
        // The spec id given here comes back on the page as specId.
        val activity = open(Bundle().apply { putString("sign_up_spec_id", "phone") })

        val page = page(activity)
        assertEquals("https://login.example/account/create", page.toString().substringBefore('?'))
        assertEquals("1", page.getQueryParameter("asdk_embedded"))
        assertEquals(app.packageName, page.getQueryParameter("appsrc"))
        assertEquals("phone", page.getQueryParameter("specId"))
        assertEquals(DONE, page.getQueryParameter(".done"))
        // The region's calling code, which is 1 for the locale this test runs under.
        assertEquals("1", page.getQueryParameter(".cc"))
        assertEquals("androidphnx", page.getQueryParameter(".src"))
        // The account permission is denied and no rationale may be shown.
        assertEquals("0", page.getQueryParameter("permission"))
        // single() fails unless the sign-up event was logged exactly once.
        assertTrue(logged("asdk_signup").single().contains("a_method=signup_regular"))
        assertEquals(1, logged("asdk_signup_screen").size)

        // Back on the sign-up page logs a cancel and finishes the screen.
        activity.onBackPressed()
        assertTrue(logged("asdk_cancel").single().contains("a_method=cancel_signup"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun withoutASpecTheRegistrationPageOpensAndAnUnknownProviderStartsTheNamedPageOver() {
        val activity = open(Bundle())
        assertEquals("https://login.example/account/register", page(activity).toString().substringBefore('?'))
        // Without a spec the register page opens and no specId is added to it.
        assertNull(page(activity).getQueryParameter("specId"))

        val restart = "https://login.example/account/register?step=2"
        // A done address with action=idtoken and an idp the screen does not handle. Its url
        // parameter is encoded so that the inner address's own query stays inside that one
        // parameter. The screen loads that inner address in place and stays open.
        pageGoesTo(activity, "$DONE?action=idtoken&id=reader&idp=unknown&success=https%3A%2F%2Flogin.example%2Fok&url=" +
            Uri.encode(restart))
        assertEquals(restart, shadowOf(webView(activity)).lastLoadedUrl)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun phoneSignUpOpensTheProgressivePageAndEndsAtTheHomePage() {
        // With request_code set, the progressive page opens, and .cc is not added to it.
        val activity = open(Bundle().apply { putInt("request_code", 1) })

        val page = page(activity)
        assertEquals("https://login.example/account/progressive", page.toString().substringBefore('?'))
        assertEquals(DONE, page.getQueryParameter(".done"))
        assertNull(page.getQueryParameter(".cc"))
        assertEquals(1, logged("asdk_phone_signup_screen").size)

        val web = webView(activity)
        // An address under the progressive path is left to the WebView (false), and the screen
        // stays open.
        assertFalse(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "https://login.example/account/progressive/next"))
        assertFalse(activity.isFinishing)
        // Reaching the home page ends the flow: the client takes the URL, and the screen finishes
        // with RESULT_OK.
        pageGoesTo(activity, "https://www.yahoo.com/")
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }
}
