/*
 * Checks that AdFeedbackWebView loads the URL given in its url extra into R.id.webView, that its
 * WebViewClient loads followed links into the same view, and that back finishes the activity when
 * the view has no history.
 */
package com.quatador.mobile.ads.adFeedback.presentation.webview

import android.content.Intent
import android.webkit.WebView
import com.quatador.mobile.ads.adFeedback.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@Config(application = android.app.Application::class)
@RunWith(RobolectricTestRunner::class)
class AdFeedbackWebViewTest {
    @Test
    fun loadsTheUrlExtraAndKeepsLinksInItsOwnView() {
        val intent = Intent().putExtra("url", "https://feedback.example/form")
        val activity = Robolectric.buildActivity(AdFeedbackWebView::class.java, intent).setup().get()
        val webView = activity.findViewById<WebView>(R.id.webView)!!
        assertEquals("https://feedback.example/form", shadowOf(webView).lastLoadedUrl)

        // Calling the client's shouldOverrideUrlLoading directly and then finding the new URL as
        // the last loaded one shows that the client loads the link in this view.
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, "https://feedback.example/next")
        assertEquals("https://feedback.example/next", shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun backWithNoHistoryClosesTheScreen() {
        // The intent has no url extra, so nothing is loaded, the view has no history and back
        // falls through to finishing.
        val activity = Robolectric.buildActivity(AdFeedbackWebView::class.java, Intent()).setup().get()
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
