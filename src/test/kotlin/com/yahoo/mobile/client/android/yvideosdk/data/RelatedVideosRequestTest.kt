/*
 * Tests the video SDK's related-videos path: fetching a video's related list and their streams
 * from the local servers, building the related-videos and streams URLs, and the callbacks that
 * turn answers into YVideo lists. Constructing the class starts LocalServers and creates the app's
 * native module registry, which sets the SDK up. Each test writes its files into the servers' data
 * directory. tearDown deletes those files and destroys the registry, so every test starts from the
 * same state.
 */
package com.yahoo.mobile.client.android.yvideosdk.data

import android.app.Application
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.yahoo.mobile.client.android.yvideosdk.AdDeviceInfo
import com.facebook.react.bridge.ReactApplicationContext
import com.yahoo.mobile.client.android.yvideosdk.SdkManager
import com.yahoo.mobile.client.android.yvideosdk.api.data.InputOptions
import com.yahoo.mobile.client.android.yvideosdk.api.data.VideoResponse
import com.yahoo.mobile.client.android.yvideosdk.data.retrofit.SapiVideoCallbackListenerWithRelatedVideoInstrumentation
import com.yahoo.mobile.client.android.yvideosdk.data.retrofit.VideoHttpInterceptor
import com.yahoo.mobile.client.android.yvideosdk.data.retrofit.VideoResponseListener
import com.yahoo.mobile.client.android.yvideosdk.features.FeatureManager
import com.yahoo.mobile.client.android.yvideosdk.network.retrofit.SapiCallbackListener
import expo.modules.ExpoModulesPackage
import expo.modules.ExpoModulesPackageList
import expo.modules.kotlin.ModuleRegistry
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import okhttp3.Headers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Response
import servers.LocalServers

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class RelatedVideosRequestTest {
    init {
        // This runs in init, which comes before the property initialisers below that read
        // LocalServers.dataDir.
        LocalServers.start()
    }

    // The app sets the video SDK up when the JavaScript app's YahooVideo module is created.
    private val registry = ExpoModulesPackage(ExpoModulesPackageList())
        .createNativeModules(ReactApplicationContext(ApplicationProvider.getApplicationContext<Application>()))
        .single() as ModuleRegistry
    private val dir = File(LocalServers.dataDir, "video").apply { mkdirs() }
    /**
     * The fixture files are three mp4 files and the JSON for lbx-b. tearDown deletes all four,
     * whether or not a test wrote them.
     */
    private val files = listOf("lbx-a.mp4", "lbx-b.mp4", "lbx-c.mp4", "lbx-b.json").map { File(dir, it) }

    @After
    fun tearDown() {
        files.forEach { it.delete() }
        registry.destroy()
    }

    @Test
    fun aVideosRelatedVideosComeWithTheirStreamsAndThePlaylistTheyWereListedIn() {
        // The three mp4 files get 16 zero bytes each, and lbx-b's JSON gets its title.
        files.take(3).forEach { it.writeBytes(ByteArray(16)) }
        files[3].writeText("""{"title":"Storm over the bay"}""")
        val received = CountDownLatch(1)
        var videos: List<YVideo> = emptyList()
        val options = InputOptions.builder().videoUUid("lbx-a").experienceName("lightbox").build()
        // The requester asks for the videos related to lbx-a. The listener stores the list and
        // releases the latch, because the answer arrives asynchronously.
        val requester = InputOptionsRelatedVideoRequester(options, null, null, 1, null,
            VideoResponseListener { videos = it; received.countDown() }, SdkManager.getInstance())

        // videosFetchRequest must exist once the requester is built, since the non-null assertion
        // throws otherwise.
        requester.videosFetchRequest!!.start()

        // The wait lasts at most 20 seconds, and a timeout fails the test instead of hanging it.
        assertTrue(received.await(20, TimeUnit.SECONDS))
        val byId = videos.associateBy { it.id }
        // The requested video itself is not among its related videos.
        assertFalse("lbx-a" in byId)
        val related = byId.getValue("lbx-b")
        assertEquals("Storm over the bay", related.title)
        // The assertion message is the actual URL, so a failure shows what came back.
        assertTrue(related.streamingUrl, related.streamingUrl.contains("/media/lbx-b.mp4"))
        assertTrue(related.playlistId, related.playlistId.contains("related-videos:lbx-a"))
        assertTrue("lbx-c" in byId)
    }

    @Test
    fun requestUrlsKeepTheRelatedVideosPathAndSeparateEveryUuid() {
        val util = YVideoNetworkUtil(ApplicationProvider.getApplicationContext(), FeatureManager())
        val device = AdDeviceInfo("smartphone", "news", "US", 7L, "device-1", false, null)
        val related = Uri.parse(util.getRelateVideoUrl("ch1", null, "v1", device, 640, 0, 20))
        assertEquals(listOf("v1", "video", "alias", "channels", "wf-channel=related-videos"), related.pathSegments)

        val streams = util.requestMultipleVideoWithAds(listOf("a", "c", "b", "c"), device, 640,
            VideoResponseListener { }, null, 0, null, InputOptions.builder().build())
        // The uuids keep their order and the repeated c stays: a, c, b, c gives "a,c,b,c".
        assertEquals("a,c,b,c", Uri.parse(streams.url).lastPathSegment)
    }

    @Test
    fun theOlderSdksSapiCallbackTakesAnAnswerWithoutALatencyHeader() {
        val listener = SapiCallbackListener<String>(listOf("a"), null, null, null, "https://video.example.com")
        listener.onResponse(null, Response.success("{}"))
        // With no latency header in the answer, the listener records -1 rather than failing.
        assertEquals(-1L, listener.latency)
    }

    @Test
    fun aStreamsAnswerWithAVideoMissingFromTheRelatedListPassesItOnAsSent() {
        val util = YVideoNetworkUtil(ApplicationProvider.getApplicationContext(), FeatureManager())
        val device = AdDeviceInfo("smartphone", "news", "US", 7L, "device-1", false, null)
        var videos: List<YVideo> = emptyList()
        // The request lists one related video, lbx-b, with its playlist id. The answer below also
        // holds lbx-z, which the request did not list.
        val request = util.requestMultipleVideoWithAdsWithRelatedVideoInstrumentation(
            listOf(YVideo.builder().id("lbx-b").playlistId("related-videos:lbx-a").build()), device, 640,
            VideoResponseListener { videos = it }, null, 0, null, InputOptions.builder().build())
        val body = Gson().fromJson("""{"query":{"results":{"mediaObj":[
            {"id":"lbx-b","status":{"code":"100"},"meta":{"title":"Storm over the bay"},"streams":[{"host":"http://127.0.0.1","path":"/media/lbx-b.mp4"}]},
            {"id":"lbx-z","status":{"code":"100"},"meta":{"title":"Harbour"},"streams":[{"host":"http://127.0.0.1","path":"/media/lbx-z.mp4"}]}]}}}""",
            VideoResponse::class.java)

        (request.responseListener as SapiVideoCallbackListenerWithRelatedVideoInstrumentation)
            .onResponse(null, Response.success(body, Headers.headersOf(VideoHttpInterceptor.LATENCY, "5")))

        // Both answered videos pass through in answer order, so a video outside the requested list
        // is not dropped.
        assertEquals(listOf("lbx-b", "lbx-z"), videos.map { it.id })
        // lbx-b takes its playlist id from the requested list. lbx-z has none to take, so its
        // playlistId stays null while it keeps its title from the answer.
        assertEquals("related-videos:lbx-a", videos[0].playlistId)
        assertEquals("Harbour", videos[1].title)
        assertNull(videos[1].playlistId)
    }
}
