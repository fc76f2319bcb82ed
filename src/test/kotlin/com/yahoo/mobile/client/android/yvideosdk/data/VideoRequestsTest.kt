/*
 * Checks how the video SDK builds the related-videos URL and turns streams and related-videos JSON
 * answers into YVideo lists. It also checks how VideoListUtil.normalize cleans a list in place.
 * The tests parse literal answers with Gson into the response types and check the lists those
 * types produce. One device info object is shared by all the tests.
 */
package com.yahoo.mobile.client.android.yvideosdk.data

import android.app.Application
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.yahoo.mobile.client.android.yvideosdk.AdDeviceInfo
import com.yahoo.mobile.client.android.yvideosdk.api.data.RelatedVideosResponse
import com.yahoo.mobile.client.android.yvideosdk.api.data.VideoResponse
import com.yahoo.mobile.client.android.yvideosdk.features.FeatureManager
import com.yahoo.mobile.client.android.yvideosdk.util.VideoListUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class VideoRequestsTest {
    /**
     * The same device info is passed to every URL and list builder in this class.
     */
    private val device = AdDeviceInfo("smartphone", "news", "US", 7L, "device-1", false, null)

    @Test
    fun theRelatedVideosUrlAsksByChannelIdBeforeAliasAndByNeitherWhenBothAreEmpty() {
        val util = YVideoNetworkUtil(ApplicationProvider.getApplicationContext(), FeatureManager())
        val byId = Uri.parse(util.getRelateVideoUrl("ch1", "alias", "v1", device, 640, 0, 20))
        assertEquals("ch1", byId.getQueryParameter("channel_id"))
        assertNull(byId.getQueryParameter("channel_alias"))
        assertEquals("v1", byId.getQueryParameter("video_uuid"))
        // The last argument, 20, becomes count=20 in the query.
        assertEquals("20", byId.getQueryParameter("count"))
        assertEquals("alias", Uri.parse(util.getRelateVideoUrl("", "alias", "v1", device, 640, 0, 20)).getQueryParameter("channel_alias"))
        val neither = Uri.parse(util.getRelateVideoUrl(null, null, "v1", device, 640, 0, 20))
        assertTrue(neither.queryParameterNames.none { it.startsWith("channel_") })
    }

    @Test
    fun aResponseKeepsFailedVideosWithTheirStatusAndBuildsPlayableOnesFromTheirFirstStream() {
        // The answer holds three objects: a failed one with status 404, a playable one, and one
        // with status 100 but no meta.
        val json = """{"query":{"results":{"mediaObj":[
            {"id":"bad","status":{"code":"404","msg":"gone"},"meta":{"title":"never shown"}},
            {"id":"ok","status":{"code":"100","msg":"ready"},
             "meta":{"title":"Harbour","duration":42,"provider":{"name":"Coast TV","provider_id":"p1"},"credits":{"director":"A,B"}},
             "streams":[{"host":"http://127.0.0.1","path":"/media/ok.mp4","live":true,"cdn":"c1"}]},
            {"id":"nometa","status":{"code":"100"}}]}}}"""
        val videos = Gson().fromJson(json, VideoResponse::class.java).getVideosList(device, null)

        // The failed video is kept so its status can be read, while the one without meta is
        // dropped.
        assertEquals(listOf("bad", "ok"), videos.map { it.id })
        assertEquals("404", videos[0].statusCode)
        // The failed video gets no title, even though its JSON has one.
        assertNull(videos[0].title)
        val ok = videos[1]
        assertEquals("Harbour", ok.title)
        assertEquals(42, ok.duration)
        assertEquals("Coast TV", ok.providerName)
        // The director credit "A,B" is split at the comma into two names.
        assertEquals(listOf("A", "B"), ok.directorList)
        // These are the values expected for this stream, which is marked live.
        assertEquals(1, ok.eventType)
        assertEquals("none", ok.rcMode)
        // The streaming URL is built from the first stream's host and path, with the video id
        // added as the vid parameter.
        val stream = Uri.parse(ok.streamingUrl)
        assertEquals("/media/ok.mp4", stream.path)
        assertEquals("ok", stream.getQueryParameter("vid"))
        assertEquals(1, ok.hlsStreams.size)
    }

    @Test
    fun videosWithAnEmptyAdListAnAdKeyWithoutIdsOrAStreamingUrlWithoutQueryStillReachTheList() {
        // The first video has an empty ad list. The second has an ad key with a spaceId but no lms
        // id.
        val json = """{"query":{"results":{"mediaObj":[
            {"id":"noads","status":{"code":"100"},"meta":{"title":"One"},"yvap":{"adRules":{"result":{"adList":[]}}}},
            {"id":"nolms","status":{"code":"100"},"meta":{"title":"Two"},
             "yvap":{"adRules":{"result":{"adList":[{"key":{"spaceId":"77"}}]}}}}]}}}"""
        val videos = Gson().fromJson(json, VideoResponse::class.java).getVideosList(device, null)
        assertEquals(listOf("noads", "nolms"), videos.map { it.id })
        assertEquals("77", videos[1].spaceId)
        // The space id is read from the key, and the absent lms id becomes null instead of
        // dropping the video.
        assertNull(videos[1].lmsId)

        val related = """{"channel":{"result":[{"videos":[
            {"id":"r1","title":"Bay","duration":5,"thumbnails":[],"streaming_url":"http://127.0.0.1/v/r1"},
            {"id":"r2","title":"Dock","duration":6,"thumbnails":[],"streaming_url":"http://127.0.0.1/v/r2?a=1"}]}]}}"""
        val relatedVideos = Gson().fromJson(related, RelatedVideosResponse::class.java).relatedVideosList
        // ".m3u8" goes after the path and before any query: r1 gives r1.m3u8, and r2?a=1 gives
        // r2.m3u8?a=1.
        assertEquals(listOf("http://127.0.0.1/v/r1.m3u8", "http://127.0.0.1/v/r2.m3u8?a=1"), relatedVideos.map { it.streamingUrl })
    }

    @Test
    fun normalisingDropsVideosWithoutIdAndRepeatsInPlace() {
        // A null id, an empty id and the second "a" are removed. The first "a" and "b" keep their
        // order, and the same list object is changed.
        val list = mutableListOf(YVideo("a"), YVideo(null), YVideo("b"), YVideo("a"), YVideo(""))
        VideoListUtil.normalize(list)
        assertEquals(listOf("a", "b"), list.map { it.id })
    }
}
