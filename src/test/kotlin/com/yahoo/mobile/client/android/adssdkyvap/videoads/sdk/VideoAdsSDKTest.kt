/*
 * Checks how the video ads SDK turns a VRM response into a preroll ad and fires its beacons. It
 * runs against a local ad server that serves VAST files written into its data directory and
 * records each beacon path. Helpers build the VRM JSON, whose sources each give either a URL to
 * fetch or inline content. Another helper builds a VAST inline ad whose tracking URLs all point
 * back to the server, tagged per test. Setup resets the event manager's static state and
 * bootstraps the SDK with the test application; beacons go out asynchronously, so the tests poll
 * for them.
 */
package com.yahoo.mobile.client.android.adssdkyvap.videoads.sdk

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.yahoo.mobile.client.android.adssdkyvap.videoads.events.Dispatcher
import com.yahoo.mobile.client.android.adssdkyvap.videoads.events.EventManager
import com.yahoo.mobile.client.android.adssdkyvap.videoads.resources.Constants
import com.yahoo.mobile.client.android.adssdkyvap.videoads.resources.VideoAdsSDKConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import servers.AdServer
import servers.LocalServers
import java.io.File

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class VideoAdsSDKTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Call metadata; its last value, clip1, shows up as the pstaid logging field.
     */
    private val metadata = VideoAdCallMetadata("lightbox", "video", "news", "lms1", "clip1")
    /**
     * Base URL of the local ad server, read from a system property in setUp.
     */
    private lateinit var ads: String

    @Before
    fun setUp() {
        LocalServers.start()
        ads = System.getProperty("servers.ads.url")!!
        Dispatcher.sInstance = null
        EventManager.sInstance = null
        EventManager.sPendingEventsList.clear()
        EventManager.sIsAckPendingConsolidatible = false
        EventManager.sIsInitialised = false
        EventManager.sContext = null
        VideoAdsSDKConfig.bootstrapSDK(VideoAdBootStrapMetadata().apply { setContext(app) })
        // The ads folder must exist before vast writes files into it.
        File(LocalServers.dataDir, "ads").mkdirs()
    }

    private fun vast(name: String, xml: String) = File(LocalServers.dataDir, "ads/$name.xml").writeText(xml)

    /**
     * Every URL ends in the tag, so beacons from different ads can be told apart. The error URL
     * keeps the [ERRORCODE] macro unexpanded.
     */
    private fun inline(tag: String) = """<VAST version="3.0"><Ad id="ad-$tag"><InLine><AdSystem>test</AdSystem>
        <Impression>${ads}imp/$tag</Impression><Error>${ads}err/$tag?c=[ERRORCODE]</Error>
        <Creatives><Creative id="cr-$tag"><Linear><Duration>00:00:10</Duration>
        <TrackingEvents><Tracking event="start">${ads}start/$tag</Tracking>
        <Tracking event="firstQuartile">${ads}q1/$tag</Tracking><Tracking event="pause">${ads}pause/$tag</Tracking>
        </TrackingEvents><VideoClicks><ClickTracking>${ads}click/$tag</ClickTracking></VideoClicks>
        </Linear></Creative></Creatives></InLine></Ad></VAST>"""

    /**
     * Builds one source entry. The field is url for a VAST to fetch, or vastXml for inline
     * content.
     */
    private fun source(field: String, value: String) = JsonObject().apply {
        addProperty("vendorName", "net-$field")
        addProperty("name", "ibn")
        addProperty(field, value)
    }

    /**
     * All sources go, in the order given, into one ad engine group of a single preroll slot. The
     * fallback test shows they are tried in that order.
     */
    private fun vrm(status: String, vararg sources: JsonObject): JsonObject {
        val aeg = sources.joinToString(",") { it.toString() }
        return JsonParser.parseString("""{"status":{"code":"$status"},"schema":{"pods":[{"slots":[
            {"adxResult":"SHOW_ADS","type":"PREROLL","aeg":[[$aeg]]}]}]}}""").asJsonObject
    }

    private fun waitForBeacon(path: String) {
        val deadline = System.currentTimeMillis() + 10_000
        while (path !in AdServer.beacons) {
            if (System.currentTimeMillis() > deadline) throw AssertionError("no beacon $path in ${AdServer.beacons}")
            Thread.sleep(20)
        }
    }

    @Test
    fun prerollAdFallsBackThroughItsSourcesAndItsStartFiresTheImpressionBeacons() {
        vast("preroll1", inline("p1"))
        // No VAST file exists behind the first source's URL, so the SDK falls back to the second
        // source.
        val sdk = VideoAdsSDK(vrm("OK", source("url", "${ads}vast/none"), source("url", "${ads}vast/preroll1")))

        val ad = sdk.getPrerollAd(metadata)!!

        assertTrue(ad.isInline)
        assertEquals("ad", ad.type)
        // adseq 2 records that the second source supplied the ad.
        assertEquals(2, ad.logging.getMap()["adseq"])
        assertEquals("preroll", ad.logging.getMap()["pos"])
        assertEquals("clip1", ad.logging.getMap()["pstaid"])
        // The failed first attempt is kept as an error ad chained behind the served one, and it
        // ends the chain.
        val failed = ad.fallbackAdObj!!
        assertFalse(failed.isInline)
        assertEquals("error", failed.type)
        assertNull(failed.fallbackAdObj)

        // Starting the ad fires both its impression URL and its start tracking URL.
        sdk.notifyAdStarted(ad)
        waitForBeacon("/imp/p1")
        waitForBeacon("/start/p1")
    }

    @Test
    fun quartilesAndActionsFireOnceFromTheAdsOwnBeacons() {
        val sdk = VideoAdsSDK(vrm("OK", source("vastXml", inline("q"))))
        val ad = sdk.getPrerollAd(metadata)!!

        assertEquals(Constants.MediationType.SERVER_SIDE, ad.logging.getMap()["medS"])
        // The creative lasts 10 s, so the first quartile is at 2.5 s. At 1 s nothing is reported,
        // 2.6 s crosses the first quartile, 2.7 s repeats nothing, and 5 s reaches the midpoint.
        assertNull(ad.setQuartile(1_000))
        assertEquals(Constants.Tracking.firstQuartile, ad.setQuartile(2_600))
        assertNull(ad.setQuartile(2_700))
        assertEquals(Constants.Tracking.midpoint, ad.setQuartile(5_000))

        sdk.notifyAdPause(ad)
        sdk.notifyAdUrlClicked(ad)
        waitForBeacon("/pause/q")
        waitForBeacon("/click/q")
    }

    @Test
    fun noAdAnswerFiresItsErrorBeaconsWithTheVastCode() {
        // A VAST with only an Error element and no Ad is answered as a noad ad.
        vast("empty", """<VAST version="3.0"><Error>${ads}noad?code=[ERRORCODE]</Error></VAST>""")
        val sdk = VideoAdsSDK(vrm("OK", source("url", "${ads}vast/empty")))

        val ad = sdk.getPrerollAd(metadata)!!
        assertEquals("noad", ad.type)
        assertFalse(ad.isInline)

        sdk.notifyAdNotStarted(ad)
        waitForBeacon("/noad")
        // The stored error URL still holds the macro; putting 303 in its place yields the expected
        // URL.
        assertEquals(listOf("${ads}noad?code=303"), ad.error.map { it.replace("[ERRORCODE]", "303") })
    }

    @Test
    fun geminiSourceGivesAnInlineAdWithItsActionUrlsAsTracking() {
        val gemini = """{"creativeId":"g1","beacon":"${ads}gimp","tag":{"imprTrackingUrls":["${ads}gtag"]},
            "actionUrls":{"VIDEO_START":["${ads}gstart"],"VIDEO_QUARTILE_100":["${ads}gdone"]}}"""
        // The GEMINI engine type makes the vastXml value be read as this JSON instead of as VAST.
        val sdk = VideoAdsSDK(vrm("OK", source("vastXml", gemini).apply { addProperty("adEngineType", "GEMINI") }))

        val ad = sdk.getPrerollAd(metadata)!!
        assertTrue(ad.isInline)
        // The impression tag URLs land in geminiImpression, and the 100 percent quartile URLs
        // become the complete tracking event.
        assertEquals(listOf("${ads}gtag"), ad.geminiImpression)
        assertEquals(listOf("${ads}gdone"), ad.tracking["complete"])

        sdk.notifyAdComplete(ad)
        waitForBeacon("/gdone")
    }

    @Test
    fun aWrapperLogsTheIdsOfTheAdThatItLeadsTo() {
        vast("inner", inline("w"))
        val wrapper = """<VAST version="3.0"><Ad id="ad-wrapper"><Wrapper><AdSystem>wrapping</AdSystem>
            <VASTAdTagURI>${ads}vast/inner</VASTAdTagURI><Creatives><Creative id="cr-wrapper"/></Creatives>
            </Wrapper></Ad></VAST>"""
        // The wrapper points at the inner VAST on the local server, which is fetched and followed.
        val ad = VideoAdsSDK(vrm("OK", source("vastXml", wrapper))).getPrerollAd(metadata)!!

        assertTrue(ad.isInline)
        // The logged ad id, ad system and creative id come from the inner inline ad, not from the
        // wrapper.
        assertEquals("ad-w", ad.logging.getMap()["adid"])
        assertEquals("test", ad.logging.getMap()["ad_sys"])
        assertEquals("cr-w", ad.logging.getMap()["v_cr_id"])
    }

    @Test
    fun prerollAnswersFollowTheVrmResponse() {
        // A non-OK status and a null response both give no ad at all.
        assertNull(VideoAdsSDK(vrm("ERROR", source("url", "${ads}vast/x"))).getPrerollAd(metadata))
        assertNull(VideoAdsSDK(null).getPrerollAd(metadata))
        // Inline content that cannot be parsed still yields an ad, of type error, carrying the XML
        // parsing code.
        val unreadable = VideoAdsSDK(vrm("OK", source("vastXml", "<VAST"))).getPrerollAd(metadata)!!
        assertEquals("error", unreadable.type)
        assertEquals(Constants.XML_PARSING_ERROR, unreadable.logging.getRCode())
    }
}
