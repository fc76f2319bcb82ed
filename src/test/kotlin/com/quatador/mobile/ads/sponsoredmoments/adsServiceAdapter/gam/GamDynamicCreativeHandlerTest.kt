/*
 * Feeds console messages to GamWebChromeClient and checks which of them GamDynamicCreativeHandler
 * puts in pendingMessages. The shared SMAdManager is given a config loader and marked configured
 * before the handler is built, and the After step undoes both.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam

import android.app.Application
import android.webkit.ConsoleMessage
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import com.quatador.mobile.ads.sponsoredmoments.AdConfigLoader
import com.quatador.mobile.ads.sponsoredmoments.manager.SMAdManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GamDynamicCreativeHandlerTest {
    @After
    fun unconfigureTheManager() {
        // SMAdManager is a process-wide instance, so its configured flag and config manager are
        // reset to keep them from leaking into other tests.
        SMAdManager.getInstance().isConfigured = false
        SMAdManager.getInstance().configManager = null
    }

    @Test
    fun onlyAMessageFromAScriptOfAnAllowedHostIsQueued() {
        SMAdManager.getInstance().configManager = AdConfigLoader()
        SMAdManager.getInstance().isConfigured = true
        val handler = GamDynamicCreativeHandler()
        val webView = WebView(ApplicationProvider.getApplicationContext<Application>())
        val client = GamWebChromeClient(handler.GamPostMessageHandler(null, webView), null)
        // The same payload is sent from two script URLs, so only the console message's source
        // differs between the two cases.
        val message = "smsdkHandlerMessage{\"message\":{\"creativeOrigin\":\"assets.example\"}}"

        // The payload names assets.example, yet a message from a tracker.test script is dropped,
        // so the check goes by the source URL and not by the origin in the payload.
        client.onConsoleMessage(ConsoleMessage(message, "https://tracker.test/pixel.js", 1, ConsoleMessage.MessageLevel.LOG))
        assertTrue(handler.pendingMessages.isEmpty())

        client.onConsoleMessage(ConsoleMessage(message, "https://assets.example/ad.js", 1, ConsoleMessage.MessageLevel.LOG))
        // From an assets.example script the identical message is queued, once.
        assertEquals(1, handler.pendingMessages.size)
    }
}
