/*
 * Gson-mapped description of one stream variant: location, bitrates, frame size, duration, format,
 * channels, CDN, frame rate and flags. Only drmType is public, so the other fields are reachable
 * directly only from this package.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data.sapiMediaItemResponseItems;

import com.google.gson.annotations.SerializedName;

public class StreamProfile {

    @SerializedName("host")
    String host;

    @SerializedName("path")
    String path;

    @SerializedName("bitrate")
    int bitrate;

    @SerializedName("avgbitrate")
    int averageBitrate;

    @SerializedName("width")
    int width;

    @SerializedName("height")
    int height;

    @SerializedName("duration")
    int duration;

    @SerializedName("mime_type")
    String mimeType;

    @SerializedName("format")
    String format;

    @SerializedName("is_primary")
    boolean isPrimary;

    @SerializedName("channels")
    int channels;

    @SerializedName("cdn")
    String cdn;

    @SerializedName("framerate")
    int framerate;

    @SerializedName("live")
    boolean live;

    @SerializedName("drm_type")
    public String drmType;
}
