package com.yahoo.mobile.client.android.yvideosdk.data

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.facebook.react.bridge.ReactApplicationContext
import com.yahoo.mobile.client.android.yvideosdk.SdkManager
import com.yahoo.mobile.client.android.yvideosdk.api.data.InputOptions
import com.yahoo.mobile.client.android.yvideosdk.data.retrofit.VideoResponseListener
import expo.modules.ExpoModulesPackage
import expo.modules.ExpoModulesPackageList
import expo.modules.kotlin.ModuleRegistry
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import servers.LocalServers

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class RelatedVideosRequestTest {
    init {
        LocalServers.start()
    }

    // The app sets the video SDK up when the JavaScript app's YahooVideo module is created.
    private val registry = ExpoModulesPackage(ExpoModulesPackageList())
        .createNativeModules(ReactApplicationContext(ApplicationProvider.getApplicationContext<Application>()))
        .single() as ModuleRegistry
    private val dir = File(LocalServers.dataDir, "video").apply { mkdirs() }
    private val files = listOf("lbx-a.mp4", "lbx-b.mp4", "lbx-c.mp4", "lbx-b.json").map { File(dir, it) }

    @After
    fun tearDown() {
        files.forEach { it.delete() }
        registry.destroy()
    }

    @Test
    fun aVideosRelatedVideosComeWithTheirStreamsAndThePlaylistTheyWereListedIn() {
        files.take(3).forEach { it.writeBytes(ByteArray(16)) }
        files[3].writeText("""{"title":"Storm over the bay"}""")
        val received = CountDownLatch(1)
        var videos: List<YVideo> = emptyList()
        val options = InputOptions.builder().videoUUid("lbx-a").experienceName("lightbox").build()
        val requester = InputOptionsRelatedVideoRequester(options, null, null, 1, null,
            VideoResponseListener { videos = it; received.countDown() }, SdkManager.getInstance())

        requester.videosFetchRequest!!.start()

        assertTrue(received.await(20, TimeUnit.SECONDS))
        val byId = videos.associateBy { it.id }
        assertFalse("lbx-a" in byId)
        val related = byId.getValue("lbx-b")
        assertEquals("Storm over the bay", related.title)
        assertTrue(related.streamingUrl, related.streamingUrl.contains("/media/lbx-b.mp4"))
        assertTrue(related.playlistId, related.playlistId.contains("related-videos:lbx-a"))
        assertTrue("lbx-c" in byId)
    }
}
