/*
 * Collects one entry per finished network download and turns them into a JSON object whose
 * netCallInfo array has one element per entry. onNetworkDownloadCompleted adds entries and toJSON
 * reads them; the copy-on-write list lets these happen on different threads, and toJSON sees the
 * entries present when its loop starts.
 */
package com.yahoo.mobile.client.android.yvideosdk.instrumentation;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Object to keep network call information and serialize it to JSON.
 *
 * The JSON format is:
 * {
 *     "netCallInfo": [
 *         {
 *             "host": ...,
 *             "lPath": ...,
 *             "latency": ...,
 *             "rStart": ...
 *         }
 *     ]
 * }
 *
 */
public class NetworkCallInfoContainer {

    // Thread safe list as entries may be added and read on different threads
    public CopyOnWriteArrayList<NetworkCallInfo> mNetworkCallInfoList;

    public NetworkCallInfoContainer() {
        mNetworkCallInfoList = new CopyOnWriteArrayList<>();
    }

    /**
     * Entries whose own toJSON gives null are left out of the array; if putting the array fails,
     * the whole result is null instead of a partial object.
     */
    public JSONObject toJSON(){
        JSONObject object = new JSONObject();
        JSONArray networkCallInfoArray = new JSONArray();
        for (NetworkCallInfo netCall: mNetworkCallInfoList) {
            if (netCall.toJSON() != null) {
                networkCallInfoArray.put(netCall.toJSON());
            }
        }
        try {
            object.put("netCallInfo", networkCallInfoArray);
        } catch (JSONException e) {
            return null;
        }
        return object;
    }

    @VisibleForTesting
    public List<NetworkCallInfo> getAllSegments() {
        return mNetworkCallInfoList;
    }

    /**
     * A null uri is ignored, so every stored entry has a non-null uri; startTime becomes rStart
     * and duration becomes latency.
     */
    public void onNetworkDownloadCompleted(Uri uri, long startTime, long duration) {

        if (uri == null) {
            return;
        }

        NetworkCallInfo networkCallInfo = new NetworkCallInfo(uri, startTime, duration);
        mNetworkCallInfoList.add(networkCallInfo);
    }

    /**
     * Object to store the network call info of a single request
     */
    public static class NetworkCallInfo {

        private final Uri uri;
        private final long requestStartTime;
        private final long latecny;

        public NetworkCallInfo(@NonNull Uri uri, long requestStartTime, long latencyInMs) {
            this.uri = uri;
            this.requestStartTime = requestStartTime;
            this.latecny = latencyInMs;
        }

        /**
         * With a null uri this returns an empty object rather than null; a JSONException drops the
         * entry entirely, because the container skips null results.
         */
        public JSONObject toJSON() {
            JSONObject object = new JSONObject();


            if (uri != null) {
                try {
                    object.put("host", uri.getHost());
                    object.put("lPath", uri.getLastPathSegment());
                    object.put("latency", latecny);
                    object.put("rStart", requestStartTime);
                } catch (JSONException e) {
                    return null;
                }
            }

            return object;
        }

    }
}
