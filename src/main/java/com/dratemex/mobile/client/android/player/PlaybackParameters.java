/*
 * Immutable value that holds a playback speed, with value-based equals, hashCode and toString.
 */
package com.dratemex.mobile.client.android.player;

public final class PlaybackParameters {
    public final float playbackSpeed;

    public PlaybackParameters(float playbackSpeed) {
        this.playbackSpeed = playbackSpeed;
    }

    public String toString() {
        return android.support.v4.media.d.p("PlaybackParameters(playbackSpeed=", this.playbackSpeed, ")");
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PlaybackParameters)) {
            return false;
        }
        PlaybackParameters playbackParameters = (PlaybackParameters) other;
        // Float.compare instead of == treats NaN as equal to itself and 0.0 as different from
        // -0.0, matching Float.hashCode so that equal objects hash alike.
        return Float.compare(this.playbackSpeed, playbackParameters.playbackSpeed) == 0;
    }

    public int hashCode() {
        return Float.hashCode(this.playbackSpeed);
    }
}
