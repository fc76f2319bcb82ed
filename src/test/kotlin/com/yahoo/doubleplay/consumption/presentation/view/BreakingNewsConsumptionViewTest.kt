/*
 * Checks how the breaking news view loads its article and decides which link loads leave the app.
 * A WebView subclass fakes the drawn content height. Touches are sent through the touch listener
 * the view installed. Together these let the test control both conditions the link rule depends
 * on.
 */
package com.yahoo.doubleplay.consumption.presentation.view

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BreakingNewsConsumptionViewTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * getContentHeight is overridden so the test can switch between an undrawn page with height 0
     * and a drawn one.
     */
    private class PageView(app: Application, var drawnHeight: Int) : WebView(app) {
        override fun getContentHeight() = drawnHeight
    }

    private fun touch(view: WebView) {
        val now = SystemClock.uptimeMillis()
        // Only ACTION_DOWN is sent; the listener is taken from the shadow because the view under
        // test set it.
        shadowOf(view).onTouchListener.onTouch(view, MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
    }

    @Test
    fun onlyTheFirstLinkAfterATouchOnDrawnContentOpensOutside() {
        val page = PageView(app, 0)
        val view = BreakingNewsConsumptionView(app, null)
        view.articleWebView = page
        view.loadArticle("<p>Storm reaches the coast</p>")

        val load = shadowOf(page).lastLoadDataWithBaseURL
        // A file base URL lets the page's android_asset stylesheet path load; the article HTML is
        // placed right after the opening body tag, ahead of a script.
        assertEquals("file:///", load.baseUrl)
        assertTrue(load.data.contains("android_asset/breaking-news-article-style.css\">"))
        assertTrue(load.data.contains("<body><p>Storm reaches the coast</p><script"))

        val client = shadowOf(page).webViewClient
        val url = "https://www.portal.example/storm"
        // A touch before the page has drawn, and a load that the page starts, keep the link inside.
        touch(page)
        assertFalse(client.shouldOverrideUrlLoading(page, url))
        assertNull(shadowOf(app).nextStartedActivity)

        page.drawnHeight = 400
        // With content drawn, a touch arms the next link, which is opened outside as a VIEW intent
        // for that URL, started through the application context.
        touch(page)
        assertTrue(client.shouldOverrideUrlLoading(page, url))
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(Uri.parse(url), opened.data)
        // The touch counts for one link only.
        assertFalse(client.shouldOverrideUrlLoading(page, url))
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
