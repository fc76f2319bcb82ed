/*
 * Launches SMNativeAdWebView with a url extra and checks that it loads that page. It then checks
 * that, when the WebView has history, back steps the WebView back instead of closing the activity.
 */
package com.quatador.mobile.ads.sponsoredmoments.models.smNativeAd.component

import android.content.Intent
import com.quatador.mobile.ads.sponsoredmoments.SponsoredMomentsId
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@Config(application = android.app.Application::class)
@RunWith(RobolectricTestRunner::class)
class SMNativeAdWebViewTest {
    @Test
    fun showsTheAdPageAndStepsBackThroughItsHistory() {
        val intent = Intent().putExtra("url", "https://advertiser.example/landing")
        // setup() runs create, start and resume, so the page load has happened before the shadow
        // is read.
        val activity = Robolectric.buildActivity(SMNativeAdWebView::class.java, intent).setup().get()
        // The layout and view are found by the numbers that the SDK's id holders name.
        val webView = shadowOf(activity.findViewById<android.webkit.WebView>(SponsoredMomentsId.webView))
        assertEquals("https://advertiser.example/landing", webView.lastLoadedUrl)

        webView.setCanGoBack(true)
        // setCanGoBack makes the shadow report history, so one back press must call goBack once
        // and leave the activity running.
        activity.onBackPressed()
        assertEquals(1, webView.goBackInvocations)
        assertFalse(activity.isFinishing)
    }
}
