/*
 * Launches NielsenOptOutWebViewActivity under Robolectric, with or without an "OptOutUrl" extra,
 * and inspects its baseWebView. The tests expect the given URL to load with JavaScript on, the
 * back key to go through web history first, and a missing URL to load nothing without closing the
 * activity.
 */
package com.dratemex.mobile.client.android.nielsen.ui

import android.content.Intent
import android.view.KeyEvent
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
class NielsenOptOutWebViewActivityTest {
    /**
     * setup() runs the activity through its start-up lifecycle, so its views exist when a test
     * looks them up. A null url leaves the extra out entirely rather than storing a null.
     */
    private fun launch(url: String?) = Robolectric.buildActivity(
        NielsenOptOutWebViewActivity::class.java,
        Intent(ApplicationProvider.getApplicationContext(), NielsenOptOutWebViewActivity::class.java)
            .apply { if (url != null) putExtra("OptOutUrl", url) }
    ).setup().get()

    @Test
    fun loadsTheOptOutPageWithJavaScript() {
        val activity = launch("https://example.test/optout")
        val webView = activity.findViewById<WebView>(R.id.baseWebView)!!
        assertEquals("https://example.test/optout", shadowOf(webView).lastLoadedUrl)
        assertTrue(webView.settings.javaScriptEnabled)
    }

    @Test
    fun backGoesThroughPageHistoryBeforeLeaving() {
        val activity = launch("https://example.test/optout")
        val webView = shadowOf(activity.findViewById<WebView>(R.id.baseWebView))
        // Marking the shadow WebView as able to go back stands for a page history.
        webView.setCanGoBack(true)
        // onKeyDown returning true means the activity consumed the back key instead of leaving,
        // and the assertion below checks it went back exactly once.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        assertEquals(1, webView.goBackInvocations)
    }

    @Test
    fun withoutUrlNothingIsLoaded() {
        val activity = launch(null)
        assertEquals(null, shadowOf(activity.findViewById<WebView>(R.id.baseWebView)).lastLoadedUrl)
        // With no URL, the activity still stays open.
        assertFalse(activity.isFinishing)
    }
}
