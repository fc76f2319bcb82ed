package com.yahoo.mobile.client.android.yvideosdk;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;
import com.dratemex.mobile.client.android.player.BitmapListener;
import com.yahoo.mobile.client.android.yvideosdk.data.state.YPlaybackSessionState;
import com.yahoo.mobile.client.android.yvideosdk.data.state.YPlayerSessionState;

import java.util.ArrayList;

/**
 * A toolbox's saved state: the video, the content's and the ad's saved sessions, whether an ad
 * was current, the continuous-play list and the frame captured when it was saved.
 */
public class YVideoState {
    private static final String KEY_MEDIA_ITEM = "yvideo_state_media_item";
    private static final String KEY_CONTENT_SESSION = "yvideo_state_content_session";
    private static final String KEY_AD_SESSION = "yvideo_state_ad_session";
    private static final String KEY_IS_AD = "yvideo_state_is_ad";
    private static final String KEY_PLAYLIST = "yvideo_state_playlist";
    private static final String KEY_BITMAP = "yvideo_state_bitmap";

    private final YVideoInfo videoInfo;
    private final YPlayerSessionState contentSessionState;
    private final YPlayerSessionState adSessionState;
    private final boolean isCurrentStreamAnAd;
    private final YVideoPlayList videoPlayList;
    private Bitmap currentBitmap;

    /** Receives the frame captured after the state was saved. */
    private final BitmapListener bitmapListener = new BitmapListener() {
        @Override
        public void onBitmapAvailable(Bitmap bitmap) {
            currentBitmap = bitmap;
        }
    };

    private YVideoState(YVideoInfo videoInfo, YPlayerSessionState contentSessionState,
                        YPlayerSessionState adSessionState, boolean isCurrentStreamAnAd, Bitmap currentBitmap,
                        YVideoPlayList videoPlayList) {
        this.videoInfo = videoInfo;
        this.contentSessionState = contentSessionState;
        this.adSessionState = adSessionState;
        this.isCurrentStreamAnAd = isCurrentStreamAnAd;
        this.currentBitmap = currentBitmap;
        this.videoPlayList = videoPlayList;
    }

    public static YVideoState createYVideoState(YVideoInfo videoInfo, YPlayerSessionState contentSessionState,
                                                YPlayerSessionState adSessionState, boolean isCurrentStreamAnAd,
                                                Bitmap currentBitmap, YVideoPlayList videoPlayList) {
        return new YVideoState(videoInfo, contentSessionState, adSessionState, isCurrentStreamAnAd,
                currentBitmap, videoPlayList);
    }

    /**
     * The state that toBundle saved in the bundle, or null when it holds none. A saved playlist
     * comes back with its first video as the seed, the others queued, and the saved video current.
     */
    public static YVideoState fromBundle(Bundle bundle) {
        if (bundle == null || !bundle.containsKey(KEY_IS_AD)) {
            return null;
        }
        MediaItem mediaItem = bundle.getParcelable(KEY_MEDIA_ITEM);
        YVideoInfo videoInfo = mediaItem == null ? null : YVideoInfo.fromMediaItem(mediaItem);
        YVideoPlayList playList = null;
        ArrayList<MediaItem> items = bundle.getParcelableArrayList(KEY_PLAYLIST);
        if (items != null && !items.isEmpty()) {
            playList = new YVideoPlayList();
            playList.setSeedVideoInfo(YVideoInfo.fromMediaItem(items.get(0)));
            for (int i = 1; i < items.size(); i++) {
                playList.addToRelatedVideosInfoQueue(YVideoInfo.fromMediaItem(items.get(i)));
            }
            if (videoInfo != null) {
                playList.updateCurrentVideo(videoInfo);
            }
        }
        return new YVideoState(videoInfo, (YPlayerSessionState) bundle.getParcelable(KEY_CONTENT_SESSION),
                (YPlayerSessionState) bundle.getParcelable(KEY_AD_SESSION), bundle.getBoolean(KEY_IS_AD),
                (Bitmap) bundle.getParcelable(KEY_BITMAP), playList);
    }

    /** Saves the state in the bundle, with its captured frame when asked. */
    public void toBundle(Bundle bundle, boolean withBitmap) {
        bundle.putParcelable(KEY_MEDIA_ITEM, videoInfo == null ? null : videoInfo.getMediaItem());
        bundle.putParcelable(KEY_CONTENT_SESSION, contentSessionState);
        bundle.putParcelable(KEY_AD_SESSION, adSessionState);
        bundle.putBoolean(KEY_IS_AD, isCurrentStreamAnAd);
        if (videoPlayList != null) {
            ArrayList<MediaItem> items = new ArrayList<>();
            for (YVideoInfo info : videoPlayList.getPlaylist()) {
                items.add(info.getMediaItem());
            }
            bundle.putParcelableArrayList(KEY_PLAYLIST, items);
        }
        if (withBitmap && currentBitmap != null) {
            bundle.putParcelable(KEY_BITMAP, currentBitmap);
        }
    }

    /** The saved video's place in its continuous-play list; 0 when there is no list or it is not in it. */
    public int getPosition() {
        if (videoPlayList == null || videoInfo == null) {
            return 0;
        }
        java.util.List<YVideoInfo> list = videoPlayList.getPlaylist();
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.equals(list.get(i).getUuid(), videoInfo.getUuid())) {
                return i;
            }
        }
        return 0;
    }

    /** The key of the state in a state cache: its video's id. */
    public String getUniqueId() {
        return videoInfo == null ? null : videoInfo.getUuid();
    }

    /** The saved video's duration in whole seconds, as its metadata gives it; 0 when there is none. */
    public long getDuration() {
        MediaItem mediaItem = videoInfo == null ? null : videoInfo.getMediaItem();
        if (mediaItem == null || mediaItem.getMetaData() == null) {
            return 0;
        }
        return (long) mediaItem.getMetaData().getDuration();
    }

    public YVideoInfo getVideoInfo() {
        return videoInfo;
    }

    public YPlayerSessionState getContentSessionState() {
        return contentSessionState;
    }

    public YPlayerSessionState getAdSessionState() {
        return adSessionState;
    }

    public boolean isCurrentStreamAnAd() {
        return isCurrentStreamAnAd;
    }

    public YVideoPlayList getVideoPlayList() {
        return videoPlayList;
    }

    public Bitmap getCurrentBitmap() {
        return currentBitmap;
    }

    public BitmapListener getBitmapListener() {
        return bitmapListener;
    }

    public long getContentPlayPosition() {
        YPlaybackSessionState session = playback(contentSessionState);
        return session == null ? 0 : session.getPlayPosition();
    }

    public long getAdPlayPosition() {
        YPlaybackSessionState session = playback(adSessionState);
        return session == null ? 0 : session.getPlayPosition();
    }

    public boolean getIsContentMute() {
        YPlaybackSessionState session = playback(contentSessionState);
        return session != null && session.isMuted();
    }

    public boolean isAdMute() {
        YPlaybackSessionState session = playback(adSessionState);
        return session != null && session.isMuted();
    }

    public boolean getIsContentComplete() {
        YPlaybackSessionState session = playback(contentSessionState);
        return session != null && session.isComplete();
    }

    public boolean isAdComplete() {
        YPlaybackSessionState session = playback(adSessionState);
        return session != null && session.isComplete();
    }

    public boolean getIsContentPlaying() {
        YPlaybackSessionState session = playback(contentSessionState);
        return session != null && session.isPlaying();
    }

    public boolean isAdPlaying() {
        YPlaybackSessionState session = playback(adSessionState);
        return session != null && session.isPlaying();
    }

    /** Moves the saved content position (a restart rewinds it to 0); nothing without a content session. */
    public void setContentPlayPosition(long position) {
        YPlaybackSessionState session = playback(contentSessionState);
        if (session != null) {
            session.setPlayPosition(position);
        }
    }

    /** Sets whether the saved content plays muted; nothing without a content session. */
    public void setContentMute(boolean mute) {
        YPlaybackSessionState session = playback(contentSessionState);
        if (session != null) {
            session.muted = mute;
        }
    }

    /** Sets whether the saved content resumes playing (started, not paused) or paused; nothing without a content session. */
    public void setContentPlaying(boolean playing) {
        YPlaybackSessionState session = playback(contentSessionState);
        if (session != null) {
            session.started = session.started || playing;
            session.paused = !playing;
        }
    }

    /** Whether the saved video has another id than the given one. */
    public boolean hasUuidChanged(String uuid) {
        return !TextUtils.equals(videoInfo == null ? null : videoInfo.getUuid(), uuid);
    }

    /** Whether the saved video streams from another url than the given one. */
    public boolean hasUrlChanged(String url) {
        return !TextUtils.equals(videoInfo == null ? null : videoInfo.getStreamingUrl(), url);
    }

    private static YPlaybackSessionState playback(YPlayerSessionState sessionState) {
        return sessionState == null ? null : sessionState.getPlaybackSession();
    }
}
