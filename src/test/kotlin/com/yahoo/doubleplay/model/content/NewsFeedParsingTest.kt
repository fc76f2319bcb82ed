package com.yahoo.doubleplay.model.content

import com.bluelinelabs.logansquare.LoganSquare
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@Config(application = android.app.Application::class)
@RunWith(RobolectricTestRunner::class)
class NewsFeedParsingTest {

    @Test
    fun feedItemsAreNormalizedAfterParsing() {
        val feed = NewsFeed.fromJson(
            """{"items":{"result":[
              {"uuid":"s1","title":"  Cafe\u0301 opens ","category":"","type":"slideshow",
               "slideshow":[{"original_url":"https://img.example/1.jpg","caption":"one"}]},
              {"uuid":"s2","type":"slideshow","slideshow":[]},
              {"uuid":"v1","type":"cavideo","streams":[
                {"mime_type":"video/webm","url":""},
                {"mime_type":"video/mp4","url":"https://video.example/v1.mp4"}]}
            ]}}"""
        )

        val (slideshow, emptySlideshow, video) = feed.contents
        assertEquals("news", slideshow.category)
        assertEquals("Caf\u00e9 opens", slideshow.title)
        assertTrue(slideshow.isSlideshow)
        assertEquals(listOf("https://img.example/1.jpg"), slideshow.parsedSlideshowImages.map { it.url })
        assertEquals("story", emptySlideshow.type)
        assertEquals("https://video.example/v1.mp4", video.firstPlayableVideo.url)
        assertTrue(feed.commentMetas.isEmpty())
    }

    @Test
    fun breakingNewsOfUnknownTypeIsDroppedAndLivePostsNeedTheirMedia() {
        val items = LoganSquare.parse(
            """{"result":[
              {"uuid":"b1","type":"live_coverage","severity":1,"timeline_info":{"title":"Storm"}},
              {"uuid":"b2","type":"something_else","severity":2}]}""",
            BreakingNewsItems::class.java
        )
        val kept = items.results.single()
        assertEquals("b1", kept.uuid)
        assertEquals(BreakingNewsStatus.LIVE_COVERAGE, kept.type)
        assertEquals(Severity.RED, kept.severity)
        assertEquals("Storm", kept.timelineInfo.title)

        val imageWithoutThumbnail = LoganSquare.parse("""{"type":"image","media":{}}""", LiveCoveragePost::class.java)
        assertEquals(PostType.TEXT, imageWithoutThumbnail.type)
        val tweet = LoganSquare.parse(
            """{"type":"twitter","media":{"twitter_post":{"url":"https://t.example/1"}}}""",
            LiveCoveragePost::class.java
        )
        assertNotNull(tweet.twitterPost)
        assertEquals(PostType.TWITTER, tweet.type)
        assertNull(LoganSquare.parse("[]", BreakingNews::class.java))
    }
}
