/*
 * Gathers per-segment streaming statistics for instrumentation. Buffering events accumulate on
 * mCurrentSegment until onSegmentDownloaded stamps the timing data, appends that record to
 * mSegments and starts a new record. toJSON serialises only the appended records, so buffering
 * seen after the last download is not included. Both fields are public and mutable, so outside
 * code can alter the list and the current record.
 */
package com.yahoo.mobile.client.android.yvideosdk.data;

import android.os.SystemClock;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HLSSegmentContainer {

    public ArrayList<HLSSegmentInfo> mSegments = new ArrayList<HLSSegmentInfo>();

    public HLSSegmentInfo mCurrentSegment = new HLSSegmentInfo();

    /**
     * Fields set to -1 mean the value has not been recorded yet. They are serialised unchanged if
     * no download is recorded.
     */
    private static class HLSSegmentInfo {

        private int mTsSegmentNumber = -1;
        private long mIndicatedBitrate = -1;
        private long mObservedBitrate = -1;

        private int mBufferingCount = 0;
        private long mBufferingDurationMs = 0;
        private long mSegmentRequestStartMs = -1;
        private long mSegmentRequestEndMs = -1;
        private long mDownloadDurationMs = -1;

        /**
         * Defaults to 0, so onBufferComplete does nothing until onBufferStart has run. It is reset
         * to -1 after each completion, so a second completion without a new start is ignored.
         */
        private long mBufferStartMs;
        private long mMaxAllowedBitRate = -1;

        public HLSSegmentInfo() {
        }

        public void onBufferStart() {
            mBufferStartMs = SystemClock.elapsedRealtime();
        }

        public void onBufferComplete() {
            if (mBufferStartMs > 0) {
                // Uses the monotonic clock at both ends. For example, a start at 1000 and a
                // completion at 1250 adds 250 ms and raises the count to 1.
                mBufferingDurationMs += (SystemClock.elapsedRealtime() - mBufferStartMs);
                ++mBufferingCount;
                mBufferStartMs = -1;
            }
        }

        public void onSegmentDownloaded(long indicatedBitrate, long observedBitrate, long durationMs,
                long maxAllowedBitRate) {

            mIndicatedBitrate = indicatedBitrate;
            mObservedBitrate = observedBitrate;
            // The wall clock is used here, unlike the buffering timers, so req_t and fb_dl_t are
            // absolute epoch milliseconds.
            mSegmentRequestEndMs = System.currentTimeMillis();
            mDownloadDurationMs = durationMs;
            mMaxAllowedBitRate = maxAllowedBitRate;
            // The start is derived backwards from the end. For example, an end of 10000 with a
            // duration of 400 gives a start of 9600.
            mSegmentRequestStartMs = (mSegmentRequestEndMs - durationMs);
        }

        public JSONObject toJSON() {
            JSONObject queueData = new JSONObject();

            try {
                queueData.put("seg_num", mTsSegmentNumber);
                queueData.put("ib", mIndicatedBitrate);
                queueData.put("ob", mObservedBitrate);
                queueData.put("num_buf", mBufferingCount);
                queueData.put("buf_dur", mBufferingDurationMs);
                queueData.put("req_t", mSegmentRequestStartMs);
                queueData.put("req_dl_t", mDownloadDurationMs);
                queueData.put("fb_dl_t", mSegmentRequestEndMs);
                queueData.put("mb", mMaxAllowedBitRate);
            } catch (JSONException e) {
                // On a JSON error this returns null, and the caller then places that null into its
                // array.
                queueData = null;
            }

            return queueData;
        }
    }

    public void onBufferStart() {
        mCurrentSegment.onBufferStart();
    }

    public void onBufferComplete() {
        mCurrentSegment.onBufferComplete();
    }

    public void onSegmentDownloaded(long indicatedBitrate, long observedBitrate, long durationMs,
            long maxAllowedBitRate) {

        mCurrentSegment.onSegmentDownloaded(indicatedBitrate, observedBitrate, durationMs, maxAllowedBitRate);
        // The finished record is appended and then replaced, so later buffer events count toward
        // the next segment.
        mSegments.add(mCurrentSegment);

        mCurrentSegment = new HLSSegmentInfo();
    }

    public JSONObject toJSON() {
        JSONObject segmentsData = new JSONObject();
        JSONArray data = new JSONArray();

        for (HLSSegmentInfo seg : mSegments) {
            data.put(seg.toJSON());
        }

        try {
            segmentsData.put("seg", data);
        } catch (JSONException e) {
            // Returns null if the array cannot be stored.
            segmentsData = null;
        }

        return segmentsData;
    }
}
