/*
 * Writes an article's related-content response to the local servers' data directory, points the
 * repository at a real remote built on it, and checks how raw items become stories. It covers
 * filtering, link fallbacks, times, images, tickers and video detection, then the error codes for
 * an article with no data and a call with no config. The repository's remote is a shared setting,
 * so tearDown clears it and deletes the file.
 */
package com.valsatec.android.module.relatedstories.core.repository

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.valsatec.android.module.relatedstories.core.datasource.remote.RelatedStoriesRemote
import com.valsatec.android.module.relatedstories.ui.enums.RelatedStoryType
import com.valsatec.article.core.utils.LocaleManager
import com.valsatec.article.ui.config.NcpRequestConfig
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import servers.LocalServers
import vd.StoryImage
import java.io.File

// An article's related stories from the content service's replacement, as the module lists them.
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class RelatedStoriesRepositoryTest {
    /**
     * A getter, so the path is rebuilt from LocalServers.dataDir on every use. The test relies on
     * the servers answering article a-1 from this file; a-2 has none.
     */
    private val file get() = File(LocalServers.dataDir, "related/a-1.json")

    @After
    fun tearDown() {
        file.delete()
        // remote is shared by every caller of RelatedStoriesRepository, so it is reset so no later
        // test finds this test's remote.
        RelatedStoriesRepository.remote = null
    }

    @Test
    fun listsTheOtherStoriesOfTheStreamAndTheErrorOfAFailedOrUnconfiguredRequest() = runBlocking {
        // The servers are started before the data file is written, and the remote is created only
        // after it exists.
        LocalServers.start()
        file.parentFile!!.mkdirs()
        file.writeText(
            """[{"id": "a-1", "content": {"id": "a-1", "title": "Itself"}},
                {"id": "s-1", "content": {"id": "s-1", "title": "Rates rise", "contentType": "slideshow", "summary": "Up again",
                  "clickThroughUrl": {"url": " "}, "canonicalUrl": {"url": "https://news.example/rates"},
                  "pubDate": "2024-05-01T10:00:00Z", "provider": {"displayName": "Wire", "id": "w1"},
                  "thumbnail": {"resolutions": [{"url": "https://img.example/t0.jpg", "width": 40}, {"url": "https://img.example/t1.jpg", "width": 120}]},
                  "finance": {"stockTickers": [{"symbol": " AAPL"}, {"symbol": "MSFT "}]}}},
                {"id": "v-1", "content": {"id": "v-1", "title": "Clip", "contentType": "story", "ampUrl": "https://amp.example/v-1",
                  "body": {"data": {"partnerData": {"video_enrichment": {"uuid": "vid-9"},
                    "cover": {"image": {"resolutions": [{"tag": "square-280", "url": "https://img.example/sq.jpg", "height": 280}]}}}}}}},
                {"id": "x-1", "content": null}]""",
        )
        val context = ApplicationProvider.getApplicationContext<Application>()
        // Assigning remote is what getRelatedStoriesContent goes through for its request.
        RelatedStoriesRepository.remote = RelatedStoriesRemote(context, null, OkHttpClient(), LocaleManager(context))

        // The article itself and an item without content are left out.
        val stories = RelatedStoriesRepository.getRelatedStoriesContent("a-1", NcpRequestConfig(), "rid-1").stories
        // a-1 is the article asked about, and x-1 has null content, so only s-1 and v-1 remain, in
        // the order of the response.
        assertEquals(listOf("s-1", "v-1"), stories.map { it.id })
        val (slideshow, video) = stories
        assertEquals(RelatedStoryType.SLIDE_SHOW, slideshow.type)
        // A blank click-through link gives way to the canonical one, which a missing AMP link shares.
        assertEquals(listOf("https://news.example/rates", "https://news.example/rates"), listOf(slideshow.link, slideshow.shareLink))
        // The time is in seconds since the epoch: 10:00:00Z on the pubDate gives 1714557600, not
        // the millisecond value.
        assertEquals(1714557600L, slideshow.timestamp)
        // Of the two thumbnail resolutions, the 120-wide second one becomes the image, keeping its
        // width.
        assertEquals(StoryImage("https://img.example/t1.jpg", 120), slideshow.image)
        // Surrounding spaces are trimmed from each symbol and the symbols are joined with a comma
        // and no space.
        assertEquals("AAPL,MSFT", slideshow.stockTickers)
        assertEquals(listOf("Wire", "w1"), listOf(slideshow.publisher, slideshow.publisherId))
        // A video enrichment makes a story a video; the square cover is its image.
        assertEquals(listOf(RelatedStoryType.VIDEO, "vid-9", "https://amp.example/v-1"), listOf(video.type, video.videoUuid, video.shareLink))
        // The square-280 cover gives the image, with its height of 280 as the size.
        assertEquals(StoryImage("https://img.example/sq.jpg", 280), video.image)

        // An article that the service has nothing for, and a request with no config at all, give the error.
        val missing = RelatedStoriesRepository.getRelatedStoriesContent("a-2", NcpRequestConfig(), "rid-2")
        // An article the service has no data for gives no stories and error code 404.
        assertEquals(listOf(0, 404), listOf(missing.stories.size, missing.errorCode))
        // This calls the remote itself, skipping the repository, with null in place of the request
        // config; the result carries 500.
        val unconfigured = RelatedStoriesRemote(context, null, OkHttpClient(), LocaleManager(context)).getRecirculationContent("a-1", null, null)
        assertEquals(500, unconfigured.errorCode)
    }
}
