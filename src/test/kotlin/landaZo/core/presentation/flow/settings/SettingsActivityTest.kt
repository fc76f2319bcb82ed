/*
 * Checks that the settings screen reports the Google ads a spot's config turns off. The test
 * writes config.json for the conversation service, initializes LandaZoSdk for spot-1 and blocks
 * until init reports back. Only then does it open SettingsActivity, and it polls the main looper
 * until the ad provider text is filled in.
 */
package landaZo.core.presentation.flow.settings

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import callbacks.CompletionCallback
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import landaZo.common.SpotException
import landaZo.core.R
import landaZo.sdk.LandaZoSdk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import servers.LocalServers

// The conversation SDK's settings screen for a spot whose config the conversation service gives.
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {
    @After
    fun dropTheServiceData() {
        // Leaving config.json behind would hand the ads-off config to whichever test next reads
        // the conversation service.
        File(LocalServers.dataDir, "conversation/config.json").delete()
    }

    @Test
    fun showsWhichGoogleAdsTheSpotsConfigTurnsOff() {
        LocalServers.start()
        // All three ad flags are false; they drive the warning text and the web-ads warning
        // asserted below.
        File(LocalServers.dataDir, "conversation").apply { mkdirs() }.resolve("config.json").writeText(
            """{"mobileSdk": {"preConversationBannerEnabled": false, "interstitialEnabled": false, "webAdsEnabled": false}}"""
        )
        val context = ApplicationProvider.getApplicationContext<Application>()
        // Both callbacks count down, so the wait only proves init finished, not that it succeeded.
        val done = CountDownLatch(1)
        LandaZoSdk.init(context, "spot-1", object : CompletionCallback {
            override fun onSuccess() = done.countDown()
            override fun onError(exception: SpotException) = done.countDown()
        })
        // The wait is capped at 10 seconds, and assertTrue fails if init never reports.
        assertTrue(done.await(10, TimeUnit.SECONDS))

        val intent = Intent(context, SettingsActivity::class.java).putExtra("post_id", "spot-1")
        val activity = Robolectric.buildActivity(SettingsActivity::class.java, intent).setup().get()
        val provider = activity.findViewById<TextView>(R.id.landazo_core_ad_provider)
        val end = System.currentTimeMillis() + 10_000
        // The do-while sleeps and idles at least once before checking, then stops when the
        // provider text appears or after 10 seconds.
        do {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        } while (provider.text.isEmpty() && System.currentTimeMillis() < end)
        // No A/B group for the spot's ads: no ad provider.
        assertEquals("NO_ADS", provider.text.toString())
        assertEquals(
            "Google banner and interstitial ads are turned off for this spot",
            activity.findViewById<TextView>(R.id.landazo_core_warning).text.toString()
        )
        // With webAdsEnabled false, the separate web-ads warning is shown.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.landazo_core_web_ads_warning).visibility)
    }
}
