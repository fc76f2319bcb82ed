/*
 * Tests that SegmentInfo and DefaultInteractionConfig come back intact from a Parcel write and
 * read, and that a VideoProgressEvent serializes its segment list as a "seg" JSON array inside the
 * bufferInfo part of its toString. Both parcel checks go through roundTrip, which holds one pooled
 * Parcel for exactly one write and one read. The progress test builds its MediaItem as a dynamic
 * proxy whose handler returns null for every call, so the event needs no real media item.
 */
package com.dratemex.mobile.client.android.analytics

import android.os.Parcel
import com.dratemex.mobile.client.android.analytics.events.player.VideoProgressEvent
import com.dratemex.mobile.client.android.mediaitemprovider.base.DefaultInteractionConfig
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy

@Config(application = android.app.Application::class)
@RunWith(RobolectricTestRunner::class)
class SegmentTelemetryTest {

    /**
     * Writes, rewinds, then reads the same Parcel, and recycles it in finally so it goes back to
     * the pool even when the write or read throws.
     */
    private fun <T> roundTrip(write: (Parcel) -> Unit, read: (Parcel) -> T): T {
        val parcel = Parcel.obtain()
        try {
            write(parcel)
            // Writing leaves the position at the end of the data, so without this rewind the read
            // would start past everything that was written.
            parcel.setDataPosition(0)
            return read(parcel)
        } finally {
            parcel.recycle()
        }
    }

    @Test
    fun segmentAndInteractionConfigComeBackFromTheirParcelCreators() {
        val segment = SegmentInfo().apply {
            segmentNumber = 7; inBytes = 100; outBytes = 90; bufferCount = 2; bufferDuration = 300
            requestTime = 11; fbDownloadTime = 12; reqDownloadTime = 13; megabytes = 4; segmentOffset = 5000
        }
        val read = roundTrip({ segment.writeToParcel(it, 0) }) { SegmentInfo.CREATOR.createFromParcel(it) as SegmentInfo }
        // Comparing the toJson strings checks every field that toJson serializes in one assertion.
        assertEquals(segment.toJson().toString(), read.toJson().toString())
        // The 5000L literal makes this a comparison against a Long-typed field.
        assertEquals(5000L, read.segmentOffset)

        val config = DefaultInteractionConfig().apply { isAutoPlay = true; skipOffset = 5.5f; isRequired = false; label = "skip" }
        val readConfig = roundTrip({ config.writeToParcel(it, 0) }) { DefaultInteractionConfig.CREATOR.createFromParcel(it) }
        // The config is written through isAutoPlay, skipOffset and label, but the test expects
        // skipOffset to come back as threshold and label as type.
        assertEquals(true, readConfig.isAutoPlay)
        assertEquals(5.5f, readConfig.threshold)
        assertEquals("skip", readConfig.type)
    }

    @Test
    fun progressEventReportsItsSegmentsUnderSeg() {
        val mediaItem = Proxy.newProxyInstance(MediaItem::class.java.classLoader, arrayOf(MediaItem::class.java)) { _, _, _ -> null }
            as MediaItem<*, *, *, *, *, *>
        val event = VideoProgressEvent(mediaItem, null, 1000, 60000, 0, 1000, 0)
        val empty = event.toString()
        // With no segments added, bufferInfo holds an empty "seg" array. The value is cut out
        // between "bufferInfo='" and the next single quote, so this relies on the JSON containing
        // no single quote.
        assertEquals("{\"seg\":[]}", empty.substringAfter("bufferInfo='").substringBefore("'"))

        // The segment is added after the event is built, so the second toString has to read the
        // live segments list. segmentNumber 3 must appear as seg_num and megabytes 2 as mb.
        event.segments.add(SegmentInfo().apply { segmentNumber = 3; megabytes = 2 })
        val seg = JSONObject(event.toString().substringAfter("bufferInfo='").substringBefore("'")).getJSONArray("seg")
        assertEquals(1, seg.length())
        assertEquals(3, seg.getJSONObject(0).getInt("seg_num"))
        assertEquals(2, seg.getJSONObject(0).getInt("mb"))
    }
}
