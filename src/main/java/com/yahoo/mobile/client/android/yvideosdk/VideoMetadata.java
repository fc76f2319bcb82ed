package com.yahoo.mobile.client.android.yvideosdk;

/**
 * A video's metadata as the requests list it, by the video's uuid.
 */
public class VideoMetadata {

    private final String uuid;

    public VideoMetadata(String uuid) {
        this.uuid = uuid;
    }

    public String getUuid() {
        return uuid;
    }
}
