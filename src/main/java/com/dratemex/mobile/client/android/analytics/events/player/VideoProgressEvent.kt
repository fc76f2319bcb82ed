/*
 * Reports playback progress for a media item, optionally inside a break, with the position,
 * duration, a start/end time window and the buffered duration, and forwards it to onVideoProgress.
 * The segments list starts empty and can be filled after construction. toString serialises
 * whatever it holds at call time as a JSON array under "seg".
 */
package com.dratemex.mobile.client.android.analytics.events.player

import com.dratemex.mobile.client.android.analytics.SegmentInfo
import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem

import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class VideoProgressEvent(
        mediaItem: MediaItem<*, *, *, *, *, *>,
        breakItem: BreakItem?,
        val currentPositionMs: Long,
        val durationMs: Long,
        val startTimeMs: Long,
        val endTimeMs: Long,
        val bufferDurationMs: Long,
        ) : TelemetryEventWithMediaItem(mediaItem, breakItem) {

    enum class ProgressEventReason {
        PlayTimeChange,
        VolumeChange
    }

    /**
     * Read fresh on each toString call, so segments added after construction still appear in the
     * output.
     */
    val segments = ArrayList<SegmentInfo>() // All segments to report for this progress event
    /** The media segments downloaded since the last progress event. */
    val segmentInfos: MutableList<SegmentInfo> = ArrayList()

    val isSameReason: Boolean = ProgressEventReason.PlayTimeChange == ProgressEventReason.VolumeChange

    override fun reportTo(analyticsCollector: AnalyticsCollector) {
        analyticsCollector.onVideoProgress(this)
    }

    override fun getEventName() = TelemetryEventType.VIDEO_PROGRESS.toString()

    override fun toString(): String {
        // Stays null if building the JSON throws, and then prints as bufferInfo='null'.
        var bufferInfo: String? = null
        val segmentsSeg = JSONArray()
        // Each SegmentInfo is converted with toJson in list order. Two segments give
        // {"seg":[{...},{...}]}, and an empty list gives {"seg":[]}.
        for (s in segments) {
            segmentsSeg.put(s.toJson())
        }
        val jsonObject = JSONObject()
        try {
            jsonObject.put("seg", segmentsSeg)
            bufferInfo = jsonObject.toString()
        } catch (e: JSONException) {
            // bufferInfo stays null
        }
        // Only the position, duration and segment JSON are printed. The start, end and buffer
        // times do not appear.
        return ("VideoProgressEvent{" +
                "currentPositionMs=" + currentPositionMs +
                ", durationMs=" + durationMs +
                ", bufferInfo='" + bufferInfo + '\'' +
                " } " + super.toString())

    }


}
