/*
 * Checks the survey screen, which opens the base URL from its intent extra in a WebView and
 * decides for each navigation whether to stay or finish. Navigations are driven by calling the
 * shadow WebViewClient's shouldOverrideUrlLoading directly. A subdomain of the survey host loads
 * in place. The end page and any other host finish the activity with RESULT_OK, and back with no
 * history finishes it with RESULT_CANCELED.
 */
package com.quatador.mobile.analytics.nps

import android.app.Activity
import android.content.Intent
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import com.yahoo.mobile.client.android.yahoo.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@Config(application = android.app.Application::class)
@RunWith(RobolectricTestRunner::class)
class OASurveyActivityTest {
    private fun launch(): OASurveyActivity {
        val intent = Intent(ApplicationProvider.getApplicationContext(), OASurveyActivity::class.java)
            .putExtra("com.quatador.mobile.analytics.nps.OASurveyActivity.base-url", "https://survey.example/s/1")
        return Robolectric.buildActivity(OASurveyActivity::class.java, intent).setup().get()
    }

    private fun navigate(activity: OASurveyActivity, url: String): WebView {
        val webView = activity.findViewById<WebView>(R.id.survey_webview)
        // Calls the client's hook as the WebView would for a link, so the routing decision is made
        // without a real page load.
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, url)
        return webView
    }

    @Test
    fun loadsTheSurveyAndKeepsAllowedHostsInside() {
        val activity = launch()
        val webView = navigate(activity, "https://www.survey.example/s/1/page2")
        assertEquals("https://www.survey.example/s/1/page2", shadowOf(webView).lastLoadedUrl)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun endPageAndForeignHostsFinishWithOk() {
        val done = launch()
        // The end page is on another host, yet it finishes with OK, the same outcome as the
        // foreign host below.
        navigate(done, "https://static.example/uc/sf/nps/html/endpage_en.html")
        assertTrue(done.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(done).resultCode)

        val foreign = launch()
        navigate(foreign, "https://notsurvey.example/x")
        assertTrue(foreign.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(foreign).resultCode)
    }

    @Test
    fun backWithoutHistoryCancels() {
        val activity = launch()
        // Nothing was navigated, so the WebView has no history to go back through and back closes
        // the screen as cancelled.
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }
}
