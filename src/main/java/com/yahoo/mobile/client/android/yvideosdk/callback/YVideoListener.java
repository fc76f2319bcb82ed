package com.yahoo.mobile.client.android.yvideosdk.callback;

import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.yvideosdk.YVideoPlayer;

import java.util.Map;

/** What an app hears of the {@link YVideoPlayer} it embeds. */
public interface YVideoListener {

    /** The player's status changed (see VideoPlayerEventManager for the codes). */
    void onPlaybackStatusChanged(YVideoPlayer player, int status, @Nullable String msg, @Nullable String... values);

    void onVideoMetadataAvailable(YVideoPlayer player, Map<String, Object> metadata);

    /** The playhead moved, with its position as the player shows it. */
    void onPlaybackPositionChanged(YVideoPlayer player, long positionMs, String playTimeString);

    void onWindowStateChanged(YVideoPlayer player, YVideoPlayer.WindowState state);

    void onWindowStateChanging(YVideoPlayer player, YVideoPlayer.WindowState fromState);
}
