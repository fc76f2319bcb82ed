/*
 * Builds a consent banner through PrivacyUtils.buildBannerView, which registers the banner's
 * origin with BannerWebViewClient and installs the service worker guard. A
 * ServiceWorkerPrivacyClient should then refuse service worker scripts from that origin with an
 * empty text/plain response and leave other origins alone. The test copies the process-wide origin
 * set and flag when it is built and restores them afterwards.
 */
package com.quatador.mobile.privacy

import android.app.Application
import android.net.Uri
import android.webkit.WebResourceRequest
import androidx.fragment.app.FragmentActivity
import androidx.webkit.internal.ServiceWorkerPrivacyClient
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class BannerServiceWorkerGuardTest {
    /**
     * toSet makes a separate copy, so origins added during the test do not change the snapshot.
     */
    private val origins = BannerWebViewClient.bannerOrigins.toSet()
    private val installed = BannerWebViewClient.serviceWorkerGuardInstalled

    /** The origin set and the guard flag are one a process. */
    @After
    fun restoreGuard() {
        // retainAll only drops origins added since the snapshot; it does not add back any that
        // were removed.
        BannerWebViewClient.bannerOrigins.retainAll(origins)
        BannerWebViewClient.serviceWorkerGuardInstalled = installed
    }

    /**
     * Only the URL matters to the guard here; the other request properties are fixed to a plain
     * GET subframe request.
     */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = false
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    @Test
    fun aBuiltBannerHasItsOriginsServiceWorkerRequestsRefused() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val banner = JSONObject("""{"id": "b1", "version": "1", "htmlUrl": "https://consent.example.org/b1.html"}""")
        PrivacyUtils.buildBannerView(activity, null, banner, "<p>consent</p>")
        assertTrue(BannerWebViewClient.serviceWorkerGuardInstalled)

        val guard = ServiceWorkerPrivacyClient(PrivacyNetwork())
        // The script's host is the host of the banner's htmlUrl.
        val refused = guard.shouldInterceptRequest(request("https://consent.example.org/sw.js"))
        assertEquals("text/plain", refused?.mimeType)
        assertNull(refused?.data)
        // null from shouldInterceptRequest lets the WebView load the request itself, so other
        // origins are not refused.
        assertNull(guard.shouldInterceptRequest(request("https://news.example.com/sw.js")))
    }
}
