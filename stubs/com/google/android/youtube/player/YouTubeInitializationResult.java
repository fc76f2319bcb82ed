package com.google.android.youtube.player;

/** Stand-in for the YouTube Android Player API's initialization result: why a player did not start. */
public enum YouTubeInitializationResult {
    /** No YouTube player service on this device. */
    SERVICE_MISSING
}
