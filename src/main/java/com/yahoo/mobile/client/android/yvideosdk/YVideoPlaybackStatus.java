/*
 * Turns an int status code into a fixed upper-case name, 0 through 8 plus -1 for an error.
 */
package com.yahoo.mobile.client.android.yvideosdk;

/** Names of the playback status codes that VideoPlayerEventManager dispatches, for its log lines. */
public final class YVideoPlaybackStatus {

    private YVideoPlaybackStatus() {
    }

    public static String toString(int playbackStatus) {
        switch (playbackStatus) {
            case 0: return "DEFAULT";
            case 1: return "LOADING";
            case 2: return "PREPARED";
            case 3: return "PLAYING";
            case 4: return "PAUSED";
            case 5: return "SEEKING";
            case 6: return "COMPLETE";
            case 7: return "BUFFERING";
            case 8: return "INTERRUPTED";
            case -1: return "ERROR";
            // Any other code still gives readable text with its number: 9 gives "UNKNOWN(9)".
            default: return "UNKNOWN(" + playbackStatus + ")";
        }
    }
}
