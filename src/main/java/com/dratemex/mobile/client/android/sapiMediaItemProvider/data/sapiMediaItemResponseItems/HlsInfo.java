/*
 * Holds the HLS segment details of a media-item response; Gson fills each field from the JSON key
 * in its @SerializedName, and a missing key leaves 0, 0.0 or null.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data.sapiMediaItemResponseItems;

import com.google.gson.annotations.SerializedName;

public class HlsInfo {

    @SerializedName("start_index")
    public int startIndex;

    @SerializedName("segment_duration")
    public int segmentDuration;

    @SerializedName("segments_count")
    public int segmentsCount;

    @SerializedName("last_segment_duration")
    public double lastSegmentDuration;

    @SerializedName("mime_type")
    public String mimeType;

    @SerializedName("ts_url")
    public String tsUrl;

    @SerializedName("mp4_url")
    public String mp4Url;

}
