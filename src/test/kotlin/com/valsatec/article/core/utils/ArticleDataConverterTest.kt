/*
 * Feeds content JSON through Gson into NCPItem, converts it with ArticleDataConverter, and checks
 * the fields of the result. The tests cover a full story, a video with bad markup and a bad date,
 * the image-resolution rules of toImageData, and publish times with fractional seconds on a device
 * not set to UTC. The last test changes the JVM's default time zone and restores it in finally.
 */
package com.valsatec.article.core.utils

import android.app.Application
import com.google.gson.Gson
import com.valsatec.article.core.datamodel.NCPItem
import com.valsatec.article.ui.enums.ArticleType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.TimeZone

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class ArticleDataConverterTest {

    /**
     * Wraps content JSON in an item whose id is a1; each test supplies only the content part.
     */
    private fun item(content: String) = Gson().fromJson("""{"id": "a1", "content": $content}""", NCPItem::class.java)

    /**
     * Builds one resolution's JSON with its tag, url, width and height.
     */
    private fun res(tag: String, url: String, w: Int, h: Int) =
        """{"tag": "$tag", "url": "$url", "width": $w, "height": $h}"""

    @Test
    fun aStoryTakesItsLinksBodiesAuthorsCoverTickersAndSlides() {
        val content = ArticleDataConverter.convertToArticleContent(item("""{
            "contentType": "STORY", "title": "T",
            "clickThroughUrl": {"url": ""}, "canonicalUrl": {"url": "https://n/c"}, "ampUrl": "https://n/amp",
            "body": {"markup": "[\"<p>one</p>\", \"<p>two</p>\"]", "data": {"partnerData": {
                "cover": {"image": {"resolutions": [${res("square-280", "sq", 280, 281)}, ${res("fit-width-820", "wide", 820, 461)}]}},
                "slots": [{"id": "s1"}, {"id": ""}]}}},
            "authors": [{"author": {"displayName": "Ann", "byline": "Editor"}}, {"author": {"displayName": ""}}],
            "pubDate": "2024-01-02T03:04:05+02:00",
            "finance": {"stockTickers": [{"symbol": " AAPL "}, {"symbol": "MSFT"}]},
            "xrayMeta": [{"id": "x1", "type": "ORG", "shortName": "Acme", "longName": "Acme Inc",
                "image": {"originalUrl": "o", "originalWidth": 9, "originalHeight": 8}}, {"id": ""}],
            "slides": {"totalCount": 5, "slideItems": [{"id": "p1", "image": {"headline": "H", "altText": "alt"}}]}
        }"""))

        assertEquals(ArticleType.STORY, content.type)
        // The click-through URL is empty, so link falls back to the canonical URL; the AMP URL
        // becomes the share link.
        assertEquals("https://n/c", content.link)
        assertEquals("https://n/amp", content.shareLink)
        // markup is a JSON array stored as a string, and each element becomes one body.
        assertEquals(listOf("<p>one</p>", "<p>two</p>"), content.contentBodies)
        // An author whose displayName is empty is dropped.
        assertEquals(listOf("Ann"), content.authors.map { it.name })
        // Seconds since the epoch: 03:04:05 at +02:00 is 01:04:05 UTC, which gives 1704157445.
        assertEquals(1704157445L, content.publishTime)
        // The fit-width-820 cover is the top image and gives the thumbnail its 820 by 461 size;
        // the square-280 one becomes the mid image.
        assertEquals("wide", content.thumbnail?.topUrl)
        assertEquals(820 to 461, content.thumbnail?.width to content.thumbnail?.height)
        assertEquals("sq" to 281, content.thumbnail?.midUrl to content.thumbnail?.midWidth)
        // Spaces around " AAPL " are trimmed before the symbols are joined.
        assertEquals("AAPL,MSFT", content.stockTickers)
        // A slot with an empty id is dropped.
        assertEquals(listOf("s1"), content.slotIds.map { it.id })
        // An X-ray image without resolutions falls back to the original.
        assertEquals(listOf("o"), content.xrayItems.map { it.image?.topUrl })
        // totalCount is taken from the JSON as given, 5, even though only one slide item is
        // present.
        assertEquals(5, content.slideshow?.totalCount)
        // The slide image's headline becomes its caption; altText is not used for it.
        assertEquals("H", content.slideshow?.slides?.single()?.image?.caption)
    }

    @Test
    fun videoBadMarkupAndImagesWithoutResolutions() {
        val video = ArticleDataConverter.convertToArticleContent(item("""{
            "id": "c1", "contentType": "STORY", "body": {"markup": "[not json",
                "data": {"partnerData": {"video_enrichment": {"uuid": "v9"}}}},
            "thumbnail": {"resolutions": [${res("a", "t0", 1, 1)}, ${res("b", "t1", 2, 2)}]},
            "pubDate": "bad"
        }"""))
        // video_enrichment in the partner data makes a STORY a VIDEO and supplies its uuid.
        assertEquals(ArticleType.VIDEO, video.type)
        assertEquals("v9", video.videoUuid)
        // Markup that is not valid JSON gives no bodies, and an unparseable pubDate gives 0, with
        // no exception.
        assertEquals(emptyList<String?>(), video.contentBodies)
        assertEquals(0L, video.publishTime)
        // A video without the wide cover falls back to the thumbnail's second resolution.
        assertEquals("t1", video.thumbnail?.topUrl)
        // A "video" content type with no enrichment takes the item's own id as its video uuid.
        assertEquals("c1", ArticleDataConverter.convertToArticleContent(item("""{"id": "c1", "contentType": "video"}""")).videoUuid)

        // with gives access to toImageData, an extension declared inside ArticleDataConverter.
        with(ArticleDataConverter) {
            // With no resolutions toImageData returns null, so the fallback to the original URL
            // for X-ray images comes from outside it.
            assertNull(NCPItem.Content.Image(originalUrl = "o").toImageData())
            val three = NCPItem.Content.Image(resolutions = listOf(
                NCPItem.Content.Resolution(url = "r0"), NCPItem.Content.Resolution(url = "r1", width = 4),
                NCPItem.Content.Resolution(url = "r2", width = 3)))
            // The first resolution is skipped: the second (r1, width 4) is the top image and the
            // third (r2, width 3) is the mid one.
            assertEquals(listOf("r1", "r2", 4, 3), three.toImageData()!!.let { listOf(it.topUrl, it.midUrl, it.width, it.midWidth) })
        }
    }

    @Test
    fun publishTimesWithFractionalSecondsKeepTheirZoneOnADeviceOutsideUtc() {
        val deviceZone = TimeZone.getDefault()
        // The default zone is JVM-wide, so it is set only here and restored in finally.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"))
        try {
            fun publishTime(pubDate: String) = ArticleDataConverter.convertToArticleContent(
                item("""{"contentType": "STORY", "pubDate": "$pubDate"}""")).publishTime
            // The fraction .250 is dropped and Z is kept, giving 1704157445 seconds, the same
            // instant as the +02:00 form below.
            assertEquals(1704157445L, publishTime("2024-01-02T01:04:05.250Z"))
            assertEquals(1704157445L, publishTime("2024-01-02T03:04:05.250+02:00"))
        } finally {
            TimeZone.setDefault(deviceZone)
        }
    }
}
