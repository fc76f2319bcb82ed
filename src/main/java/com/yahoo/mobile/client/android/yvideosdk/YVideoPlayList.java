package com.yahoo.mobile.client.android.yvideosdk;

import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The continuous-play list: the seed video, the queue of related videos still to play and the
 * history of those already played. The playlist is the seed, then the history, then the queue.
 */
public class YVideoPlayList {
    private YVideoInfo seedVideoInfo;
    private YVideoInfo currentVideo;
    private final List<YVideoInfo> relatedVideoQueue = new ArrayList<>();
    private final List<YVideoInfo> relatedVideoHistory = new ArrayList<>();

    public YVideoInfo getSeedVideoInfo() {
        return seedVideoInfo;
    }

    /** A new seed also becomes the current video. */
    public void setSeedVideoInfo(YVideoInfo seedVideoInfo) {
        this.seedVideoInfo = seedVideoInfo;
        this.currentVideo = seedVideoInfo;
    }

    public void addToRelatedVideosInfoQueue(YVideoInfo videoInfo) {
        relatedVideoQueue.add(videoInfo);
    }

    public List<YVideoInfo> getRelatedVideoQueue() {
        return relatedVideoQueue;
    }

    public List<YVideoInfo> getRelatedVideoHistory() {
        return relatedVideoHistory;
    }

    public boolean hasNextVideoReady() {
        return !relatedVideoQueue.isEmpty();
    }

    public YVideoInfo getCurrentVideo() {
        return currentVideo;
    }

    /**
     * Moves the current video to the given one: queued videos up to it go into the history, so the
     * queue starts after it.
     */
    public void updateCurrentVideo(YVideoInfo videoInfo) {
        currentVideo = videoInfo;
        int index = indexOf(relatedVideoQueue, videoInfo);
        for (int i = 0; i <= index; i++) {
            relatedVideoHistory.add(relatedVideoQueue.remove(0));
        }
    }

    public List<YVideoInfo> getPlaylist() {
        List<YVideoInfo> playlist = new ArrayList<>();
        if (seedVideoInfo != null) {
            playlist.add(seedVideoInfo);
        }
        playlist.addAll(relatedVideoHistory);
        playlist.addAll(relatedVideoQueue);
        return playlist;
    }

    /** The SAPI playlist id of the seed video, or null. */
    public String getPlaylistId() {
        return seedVideoInfo != null && seedVideoInfo.getMediaItem() instanceof SapiMediaItem
                ? ((SapiMediaItem) seedVideoInfo.getMediaItem()).getPlaylistId() : null;
    }

    private static int indexOf(List<YVideoInfo> videos, YVideoInfo videoInfo) {
        for (int i = 0; i < videos.size(); i++) {
            if (videos.get(i) == videoInfo || videoInfo != null
                    && videos.get(i).getYVideo().isSameVideoAs(videoInfo.getYVideo())) {
                return i;
            }
        }
        return -1;
    }
}
