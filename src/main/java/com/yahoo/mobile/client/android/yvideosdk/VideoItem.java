package com.yahoo.mobile.client.android.yvideosdk;

import com.yahoo.mobile.client.android.yvideosdk.data.YVideo;

/**
 * A video as the lightbox lists it: its uuid, title, stream and thumbnail, and its kind (0 the
 * video a player was given, 1 a related video).
 */
public class VideoItem {

    private final String uuid;
    private final String title;
    private final String streamingUrl;
    private final String thumbnailUrl;
    private final int type;

    public VideoItem(String uuid, String title, String streamingUrl, String thumbnailUrl, int type) {
        this.uuid = uuid;
        this.title = title;
        this.streamingUrl = streamingUrl;
        this.thumbnailUrl = thumbnailUrl;
        this.type = type;
    }

    public static VideoItem fromYVideo(YVideo video, int type) {
        return new VideoItem(video.getId(), video.getTitle(), video.getStreamingUrl(), video.getThumbnailUrl(), type);
    }

    public String getId() {
        return uuid;
    }

    public String getVideoUuid() {
        return uuid;
    }

    public String getTitle() {
        return title;
    }

    public String getStreamingUrl() {
        return streamingUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public int getType() {
        return type;
    }
}
