package com.google.android.youtube.player;

/** Stand-in for the YouTube Android Player API's player: the members that the app calls. */
public interface YouTubePlayer {
    /** Loads the video of the given id. */
    void a(String videoId);

    /** Something that starts a player for a developer key. */
    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    /** Hears whether a player started. */
    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }
}
