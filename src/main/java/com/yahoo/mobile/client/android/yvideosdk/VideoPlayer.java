package com.yahoo.mobile.client.android.yvideosdk;

import com.yahoo.mobile.client.android.yvideosdk.listeners.MetadataLoadListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A lightbox player: its current video, the playlist it was given (none when related videos are to
 * be fetched), whether it plays, its saved state and the instrumentation of its related-videos
 * requests.
 */
public class VideoPlayer {

    private VideoItem videoItem;
    private final Playlist playlist;
    private final List<MetadataLoadListener> metadataListeners = new ArrayList<>();
    private final RelatedRequester relatedRequester = new RelatedRequester();
    private YVideoState playerState;
    private boolean playing;

    public VideoPlayer(VideoItem videoItem, List<VideoItem> playlistItems) {
        this.videoItem = videoItem;
        this.playlist = playlistItems == null ? null : new Playlist(playlistItems);
    }

    public VideoItem getVideoItem() {
        return videoItem;
    }

    public String getVideoUuid() {
        return videoItem == null ? null : videoItem.getVideoUuid();
    }

    /** Plays the given video next; the saved state of the previous one no longer applies. */
    public void setCurrentVideo(VideoItem item) {
        videoItem = item;
        playerState = null;
    }

    public Playlist getPlaylist() {
        return playlist;
    }

    public void addMetadataListener(MetadataLoadListener listener) {
        metadataListeners.add(listener);
    }

    /** Tells the metadata listeners that the videos by uuid have loaded. */
    public void onMetadataLoaded(Map<String, Object> metadata) {
        for (MetadataLoadListener listener : new ArrayList<>(metadataListeners)) {
            listener.onMetadataLoaded(metadata);
        }
    }

    /** The state it was given, else a state that holds no video, at position 0. */
    public YVideoState getPlayerState() {
        return playerState != null ? playerState
                : YVideoState.createYVideoState(null, null, null, false, null, null);
    }

    public void setPlayerState(YVideoState state) {
        playerState = state;
    }

    public RelatedRequester getRelatedRequester() {
        return relatedRequester;
    }

    public void play() {
        playing = true;
    }

    public void pause() {
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }

    /** The videos a player was given to play after its first. */
    public static class Playlist {
        private final List<VideoItem> items;

        Playlist(List<VideoItem> items) {
            this.items = Collections.unmodifiableList(new ArrayList<>(items));
        }

        public List<VideoItem> getItems() {
            return items;
        }
    }

    /** Counts the errors of the player's related-videos requests until reset. */
    public static class RelatedRequester implements InstrumentationListener {
        private int errors;

        @Override
        public synchronized void onError(int errorCode, String message) {
            errors++;
        }

        @Override
        public void onNetworkResponse(String url, long latencyMs, int responseCode, String responseLength, String messageId) {
        }

        public synchronized int getErrorCount() {
            return errors;
        }

        public synchronized void reset() {
            errors = 0;
        }
    }
}
