package com.yahoo.mobile.client.android.yvideosdk;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.dratemex.mobile.client.android.player.BitmapListener;
import com.yahoo.mobile.client.android.yvideosdk.data.state.YPlaybackSessionState;
import com.yahoo.mobile.client.android.yvideosdk.data.state.YPlayerSessionState;

/**
 * A toolbox's saved state: the video, the content's and the ad's saved sessions, whether an ad
 * was current, the continuous-play list and the frame captured when it was saved.
 */
public class YVideoState {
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
