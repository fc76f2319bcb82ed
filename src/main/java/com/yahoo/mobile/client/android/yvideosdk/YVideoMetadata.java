package com.yahoo.mobile.client.android.yvideosdk;

/** The metadata of one video that the toolbox hands to its load listener: the video's info. */
public class YVideoMetadata {
    private final YVideoInfo videoInfo;

    public YVideoMetadata(YVideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    public YVideoInfo getVideoInfo() {
        return videoInfo;
    }
}
