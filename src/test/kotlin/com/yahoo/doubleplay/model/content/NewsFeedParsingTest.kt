/*
 * Checks the normalizing that the content models apply after JSON parsing, through
 * NewsFeed.fromJson and through LoganSquare directly. It also checks that Content and VideoStream
 * keep their media across a Parcel. Each test feeds literal JSON and asserts on the parsed
 * objects. The parcelled helper writes a value and reads it back through its creator.
 */
package com.yahoo.doubleplay.model.content

import android.os.Parcel
import android.os.Parcelable
import com.bluelinelabs.logansquare.LoganSquare
import org.json.JSONArray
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

        // Destructuring takes the first three contents in their JSON order.
        val (slideshow, emptySlideshow, video) = feed.contents
        // An empty category is replaced by "news".
        assertEquals("news", slideshow.category)
        // The title is trimmed, and "e" followed by the combining acute accent U+0301 is composed
        // into the single character U+00E9.
        assertEquals("Caf\u00e9 opens", slideshow.title)
        assertTrue(slideshow.isSlideshow)
        assertEquals(listOf("https://img.example/1.jpg"), slideshow.parsedSlideshowImages.map { it.url })
        // A slideshow with an empty image array falls back to the type "story".
        assertEquals("story", emptySlideshow.type)
        // The first stream is webm with an empty URL, so the first playable video is the mp4 one.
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
        // single() fails unless exactly one item remains. b2, whose type is not a known status, is
        // dropped.
        val kept = items.results.single()
        assertEquals("b1", kept.uuid)
        assertEquals(BreakingNewsStatus.LIVE_COVERAGE, kept.type)
        // A severity of 1 maps to RED.
        assertEquals(Severity.RED, kept.severity)
        assertEquals("Storm", kept.timelineInfo.title)

        // An image post whose media object is empty falls back to TEXT.
        val imageWithoutThumbnail = LoganSquare.parse("""{"type":"image","media":{}}""", LiveCoveragePost::class.java)
        assertEquals(PostType.TEXT, imageWithoutThumbnail.type)
        // A twitter post keeps the TWITTER type because its media holds a twitter_post.
        val tweet = LoganSquare.parse(
            """{"type":"twitter","media":{"twitter_post":{"url":"https://t.example/1"}}}""",
            LiveCoveragePost::class.java
        )
        assertNotNull(tweet.twitterPost)
        assertEquals(PostType.TWITTER, tweet.type)
        // A JSON array where an object is expected parses to null rather than throwing.
        assertNull(LoganSquare.parse("[]", BreakingNews::class.java))
    }

    @Test
    fun nullEntriesOfTheArraysAreSkipped() {
        // Null entries in the result and resolutions arrays are skipped instead of becoming null
        // items.
        val items = LoganSquare.parse(
            """{"result":[null,{"uuid":"b1","type":"live_coverage","severity":1}]}""", BreakingNewsItems::class.java)
        assertEquals(listOf("b1"), items.results.map { it.uuid })
        val cover = LoganSquare.parse(
            """{"resolutions":[null,{"tag":"original","url":"https://img.example/c.jpg"}]}""", CoverImage::class.java)
        // The resolution tagged "original" supplies the cover's URL.
        assertEquals("https://img.example/c.jpg", cover.url)
        val image = LoganSquare.parse(
            """{"resolutions":[null,{"tag":"fit-width-640","url":"https://img.example/640.jpg"}]}""", Image::class.java)
        // The resolution tagged "fit-width-640" is chosen as the preferred URL.
        assertEquals("https://img.example/640.jpg", image.preferredUrl)
    }

    /**
     * Writes the value with flags 0, rewinds, builds a new object through creator, and recycles
     * the parcel once it has been read.
     */
    private fun <T : Parcelable> parcelled(value: T, creator: Parcelable.Creator<T>): T {
        val parcel = Parcel.obtain()
        value.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        return creator.createFromParcel(parcel).also { parcel.recycle() }
    }

    @Test
    fun aSlideshowAndThePrimaryVideoComeBackFromAParcel() {
        // The images are given only as raw mediaJson. The check shows that parsedSlideshowImages
        // still yields them after the round trip.
        val slideshow = Content().apply {
            type = "slideshow"
            mediaJson = """[{"original_url":"https://img.example/1.jpg"}]"""
        }
        assertEquals(listOf("https://img.example/1.jpg"),
            parcelled(slideshow, Content.CREATOR).parsedSlideshowImages.map { it.url })

        // Of the two streams, the one marked "primary": true is chosen even though it comes
        // second, and the parcel keeps that choice.
        val stream = VideoStream.parse(JSONArray(
            """[{"url":"https://video.example/low.mp4"},{"url":"https://video.example/main.mp4","primary":true}]"""))
        assertEquals("https://video.example/main.mp4", parcelled(stream, VideoStream.CREATOR).url)
    }
}
