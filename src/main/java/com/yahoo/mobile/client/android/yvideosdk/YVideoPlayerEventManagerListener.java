/*
 * Forwards each event-manager callback to one YVideoListener, adding the player as the first
 * argument so the listener knows which player fired it. The player is fixed at construction, while
 * the listener can be swapped at any time, and every callback is silently dropped while no
 * listener is set.
 */
package com.yahoo.mobile.client.android.yvideosdk;

import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.yvideosdk.callback.YVideoListener;

import java.util.Map;

/**
 * Listens to the underlying event manager and propagates these events to the video listener
 * together with the player.
 */
class YVideoPlayerEventManagerListener implements VideoPlayerEventManager.EventListener {
    /**
     * Same player for the whole life of this object, passed to every forwarded call.
     */
    private final YVideoPlayer mVideoPlayer;
    /**
     * Null until set; each call to setVideoListener replaces the previous listener, so only one
     * receives events.
     */
    private YVideoListener mVideoListener;

    public YVideoPlayerEventManagerListener(YVideoPlayer player) {
        mVideoPlayer = player;
    }

    @Override
    public void setVideoListener(YVideoListener listener) {
        mVideoListener = listener;
    }

    @Override
    public void onPlaybackStatusChanged(int status, @Nullable String msg, @Nullable String... values ) {
        if (mVideoListener != null) {
            // The varargs values arrive as an array and are passed on unchanged.
            mVideoListener.onPlaybackStatusChanged(mVideoPlayer, status, msg, values);
        }
    }

    @Override
    public void onVideoMetadataAvailable(Map<String, Object> metadata) {
        if (mVideoListener != null) {
            mVideoListener.onVideoMetadataAvailable(mVideoPlayer, metadata);
        }
    }

    @Override
    public void onPlaybackPositionChanged(long posMs, String playTimeString) {
        if (mVideoListener != null) {
            mVideoListener.onPlaybackPositionChanged(mVideoPlayer, posMs, playTimeString);
        }
    }

    @Override
    public void onWindowStateChanged(YVideoPlayer.WindowState state) {
        if (mVideoListener != null) {
            mVideoListener.onWindowStateChanged(mVideoPlayer, state);
        }
    }

    @Override
    public void onWindowStateChanging(YVideoPlayer.WindowState fromState) {
        if (mVideoListener != null) {
            mVideoListener.onWindowStateChanging(mVideoPlayer, fromState);
        }
    }

}
