/*
 * Immutable value pairing a playback position with the total duration, both in milliseconds;
 * equality and hashing use both fields, so two snapshots with the same numbers compare equal.
 */
package com.dratemex.mobile.client.android.player.ui.audio;

/**
 * Data class that represents the current position and duration of the player
 */
public final class PlayBackProgressTime {
    public final long currentPositionMs;
    public final long durationMs;

    public PlayBackProgressTime(long currentPositionMs, long durationMs) {
        this.currentPositionMs = currentPositionMs;
        this.durationMs = durationMs;
    }

    @Override
    public final String toString() {
        return "PlayBackProgressTime(currentPositionMs=" + currentPositionMs + ", durationMs=" + durationMs + ")";
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PlayBackProgressTime)) {
            return false;
        }
        PlayBackProgressTime other = (PlayBackProgressTime) o;
        if (currentPositionMs != other.currentPositionMs) {
            return false;
        }
        return durationMs == other.durationMs;
    }

    @Override
    public final int hashCode() {
        // Combines both fields as 31 * hash(position) + hash(duration); for example position 5 and
        // duration 10 give 31*5 + 10 = 165, because Long.hashCode of a small non-negative long is
        // its own value.
        int result = Long.hashCode(currentPositionMs) * 31;
        return Long.hashCode(durationMs) + result;
    }
}
