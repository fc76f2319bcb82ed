package com.yahoo.mobile.client.android.yvideosdk.ui.presentation;

import com.dratemex.mobile.client.android.player.MediaTrack;
import com.yahoo.mobile.client.android.yvideosdk.interfaces.PlaybackInterface;

/** The playback controls that a sink's views drive on the toolbox: play, pause, scrub, retry, tracks. */
public interface TransportController extends PlaybackInterface {
    void onScrubStart(long startPosition);

    void onScrubEnd(long seekTo);

    boolean isPlaying();

    boolean willPlayWhenReady();

    boolean isPaused();

    long getCurrentPlayTime();

    long getDuration();

    int getErrorCode();

    void updateMediaTrack(MediaTrack mediaTrack);
}
