/*
 * Builds the ads scope from a real CoreComponent graph backed by LocalServers and checks three
 * rules in one coroutine: template placeholders filled from the page URL, the installed version
 * name and the ad config; ads blocked for subscribers by config; and interstitials marked per
 * conversation. The signed-in user is a JSON file under the local servers' data directory, written
 * mid-test and deleted after each test by dropTheUser. Marking an interstitial shown may complete
 * later, so the test polls, idling the main looper, until the check turns false.
 */
package landaZo.core

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import di.CoreComponent
import java.io.File
import kotlinx.coroutines.runBlocking
import landaZo.core.android.ads.AdProvider
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.domain.model.AdConfig
import landaZo.core.domain.model.AdTag
import landaZo.core.domain.model.config.AdsWebViewData
import landaZo.core.domain.model.config.Config
import landaZo.core.domain.usecase.MarkAsShownInterstitialUseCase
import landaZo.core.domain.usecase.ShouldShowInterstitialUseCase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config as RobolectricConfig
import servers.LocalServers

// The ads scope's rules on the SDK's own graph: the ad page's template, ads for subscribers, and
// one interstitial a conversation.
@RobolectricConfig(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class LandaZoAdsScopeTest {
    /**
     * A getter, so the path is recomputed from LocalServers.dataDir on each use rather than fixed
     * when the test instance is built.
     */
    private val userFile get() = File(LocalServers.dataDir, "conversation/user.json")

    @After
    fun dropTheUser() {
        userFile.delete()
    }

    /**
     * Only the subscriber flag and the interstitial switch vary; every other field is held fixed,
     * so each assertion isolates one flag.
     */
    private fun config(disableForSubscribers: Boolean, interstitial: Boolean = false) = Config(
        Config.Init(true, null, false, null, null, false, null),
        Config.MobileSdk(false, false, false, disableForSubscribers, null, null, false, isInterstitialEnabled = interstitial),
        null, null,
    )

    @Test
    fun fillsTheAdPageKeepsAdsOffForSubscribersAndShowsOneInterstitialAConversation() = runBlocking {
        LocalServers.start()
        val context = ApplicationProvider.getApplicationContext<Application>()
        val c = CoreComponent(context, "sp_ads_scope")
        val scope = LandaZoAdsScope(
            c.adsRepository, c.sendEventUseCase, c.getConfigUseCase, c.sendErrorEventUseCase,
            MarkAsShownInterstitialUseCase(c.adsRepository), c.errorEventCreator, AdProvider(context),
            c.resourceProvider, c.getUserUseCase,
        )

        // The template's placeholders: the page, the app's version and, with an ads config, its banner tag.
        val page = AdsWebViewData(html = "\${PAGE_URL}|\${APP_VERSION}|\${DFP_BANNER_AD_UNIT}")
        // The single tag's path, /1/banner, is what the expected output puts in place of
        // DFP_BANNER_AD_UNIT.
        val adConfig = AdConfig(null, null, true, listOf(AdTag("/1/banner", "sdk_banner", null, null, null, null, null)), 0L)
        // The installed app's version, which the build's manifest does not name.
        shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName).versionName = "9.1"
        // Matches the versionName just set on the shadow package info, which is where APP_VERSION
        // is read from.
        val version = "9.1"
        assertEquals("https://news.example/a|$version|/1/banner",
            scope.setupAdsWebViewParameters(page, "https://news.example/a", LandaZoResponse.Success(adConfig))?.html)
        // With an error response, PAGE_URL and APP_VERSION are still filled, but the banner
        // placeholder stays as literal text.
        assertEquals("https://news.example/a|$version|\${DFP_BANNER_AD_UNIT}",
            scope.setupAdsWebViewParameters(page, "https://news.example/a", LandaZoResponse.Error(Exception()))?.html)

        // A subscriber has no ads only where the spot's config says so.
        userFile.apply { parentFile!!.mkdirs() }.writeText("""{"id": "u7", "sso_data": {"is_subscriber": true}}""")
        // The user file marks u7 as a subscriber, so only the config flag decides the answer for
        // post-3.
        assertTrue(scope.shouldDisableAdsForCurrentUser("post-3", config(disableForSubscribers = true)))
        assertFalse(scope.shouldDisableAdsForCurrentUser("post-3", config(disableForSubscribers = false)))

        // Once marked shown, the conversation shows no other interstitial.
        val shouldShow = ShouldShowInterstitialUseCase(c.getConfigUseCase, c.userRepository, c.adsRepository)
        val withInterstitial = config(disableForSubscribers = false, interstitial = true)
        assertTrue(shouldShow.canShowInterstitialForConversation("conv-3", withInterstitial))
        scope.markAsShownInterstitialForConversation("conv-3")
        // Polls at most 5 s, idling the looper and sleeping 10 ms per turn; if the mark never
        // lands, the assertion after the loop fails.
        val end = System.currentTimeMillis() + 5_000
        while (shouldShow.canShowInterstitialForConversation("conv-3", withInterstitial) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertFalse(shouldShow.canShowInterstitialForConversation("conv-3", withInterstitial))
        // The mark is kept per conversation id, so conv-4 can still show one.
        assertTrue(shouldShow.canShowInterstitialForConversation("conv-4", withInterstitial))
    }
}
