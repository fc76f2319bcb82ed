package com.yahoo.mobile.client.android.yvideosdk.cast;

/** Told by the {@link CastManager} of the cast session's connection and of the receiver's playback status. */
public interface CastPlaybackListener {

    void onCastConnectivityStatusChange(boolean isConnected);

    void onPlaybackStatusChange(CastManager.PlaybackStatus playbackStatus);

    /** Does nothing on either event; subclasses override what they need. */
    class Base implements CastPlaybackListener {
        @Override
        public void onCastConnectivityStatusChange(boolean isConnected) {}

        @Override
        public void onPlaybackStatusChange(CastManager.PlaybackStatus playbackStatus) {}
    }
}
