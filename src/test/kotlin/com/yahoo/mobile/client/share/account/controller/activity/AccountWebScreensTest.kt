/*
 * Opens the progressive-registration and member-center web screens. It checks the URL each one
 * loads and how its web view client handles navigation. setUp sets the sign-in domain in the
 * manifest metadata and stores account u1. pageGoesTo asserts that the client intercepts a URL,
 * and the test then checks what the screen did with it. A false return from the client means the
 * web view loads that URL itself.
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
import androidx.test.core.app.ApplicationProvider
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
import org.robolectric.shadows.ShadowLog

private const val SPEC_ID = "com.yahoo.mobile.client.share.account.controller.activity.BUNDLE_KEY_PROG_REG_SPEC_ID"
private const val DONE = "https://api.login.signin.test/phoenix/v1/done"

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AccountWebScreensTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val prefs get() = app.getSharedPreferences(app.packageName + "_preferences", Context.MODE_PRIVATE)

    @Before
    fun setUp() {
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
     * Builds the activity with the given extras and takes it through setup, so its first page has
     * been loaded when this returns.
     */
    private fun <T : Activity> open(type: Class<T>, extras: Bundle): T =
        Robolectric.buildActivity(type, Intent(app, type).putExtras(extras)).setup().get()

    /**
     * The web view is taken as the first child of the content view rather than looked up by an id.
     */
    private fun webView(activity: Activity) =
        activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as WebView

    private fun pageGoesTo(activity: Activity, url: String) {
        val web = webView(activity)
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, url))
    }

    @Test
    fun progressiveRegistrationLoadsTheSpecsPageAndFinishesAtTheDoneUrl() {
        val activity = open(ProgRegActivity::class.java, Bundle().apply { putString("yid", "u1"); putString(SPEC_ID, "phone") })

        val page = Uri.parse(shadowOf(webView(activity)).lastLoadedUrl)
        // The progressive-registration page uses a fixed host, not the domain from metadata, while
        // the member-center page below uses the metadata domain.
        assertEquals("https://login.yahoo.com/account/prog-reg", page.toString().substringBefore('?'))
        assertEquals("phone", page.getQueryParameter("specId"))
        assertEquals(DONE, page.getQueryParameter("done"))
        // The screen view is logged under the AnalyticsTracker tag with the yid among its
        // parameters, and ShadowLog keeps it for this check.
        assertTrue(ShadowLog.getLogsForTag("AnalyticsTracker").any { it.msg.startsWith("asdk_prog_reg_screen ") && it.msg.contains("a_yid=u1") })

        val other = webView(activity)
        // Other URLs are not intercepted. Only the done URL finishes the screen, with RESULT_OK.
        assertFalse(shadowOf(other).webViewClient.shouldOverrideUrlLoading(other, "https://login.yahoo.com/account/next"))
        pageGoesTo(activity, DONE)
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    @Test
    fun aFlowForAnAccountNotOnTheDeviceEndsAtOnce() {
        val activity = open(ProgRegActivity::class.java, Bundle().apply { putString("yid", "stranger") })
        assertTrue(activity.isFinishing)
    }

    @Test
    fun memberCenterOpensThePathOnTheSignInHostAndFollowsTheRefreshCommand() {
        val extras = Bundle().apply {
            putString("yid", "u1"); putString("requestPath", "/account/personalinfo"); putString("clientAuth", "c-1")
        }
        val activity = open(MemberCenterWebActivity::class.java, extras)

        val page = Uri.parse(shadowOf(webView(activity)).lastLoadedUrl)
        assertEquals("https://login.signin.test/account/personalinfo", page.toString().substringBefore('?'))
        // The parameters must appear in exactly this order. The leading slash of requestPath joins
        // the host as a single slash.
        assertEquals(listOf(".done", "aembed", "clientAuth"), page.queryParameterNames.toList())
        assertEquals(DONE, page.getQueryParameter(".done"))
        assertEquals("c-1", page.getQueryParameter("clientAuth"))
        assertTrue(activity.isEmbeddedFlow)

        // A refreshProfile command that carries a url loads the decoded URL in the same screen.
        // Without a url, as in the next call, the screen finishes.
        pageGoesTo(activity, "$DONE?action=refreshProfile&url=https%3A%2F%2Flogin.signin.test%2Faccount%2Fsecurity")
        assertEquals("https://login.signin.test/account/security", shadowOf(webView(activity)).lastLoadedUrl)
        assertFalse(activity.isFinishing)

        pageGoesTo(activity, "$DONE?action=refreshProfile")
        assertTrue(activity.isFinishing)
    }

    @Test
    fun memberCenterRebuiltFromItsSavedStateStillPassesTheClientAuth() {
        val extras = Bundle().apply {
            putString("yid", "u1"); putString("requestPath", "/account/personalinfo"); putString("clientAuth", "c-1")
        }
        val screen = Robolectric.buildActivity(MemberCenterWebActivity::class.java,
            Intent(app, MemberCenterWebActivity::class.java).putExtras(extras)).setup()

        // recreate saves state, destroys the activity and rebuilds it. The new instance must still
        // load the same path with the clientAuth value.
        screen.recreate()

        val page = Uri.parse(shadowOf(webView(screen.get())).lastLoadedUrl)
        assertEquals("https://login.signin.test/account/personalinfo", page.toString().substringBefore('?'))
        assertEquals("c-1", page.getQueryParameter("clientAuth"))
    }
}
