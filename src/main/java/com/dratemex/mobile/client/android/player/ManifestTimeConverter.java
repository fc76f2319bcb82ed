/*
 * Maps manifest times onto the player's position timeline using an offset fixed at construction,
 * and logs each creation and translation under the tttime2 tag. equals and hashCode use both
 * stored longs, so converters built from the same pair are interchangeable as map keys.
 */
package com.dratemex.mobile.client.android.player;

import android.util.Log;

public final class ManifestTimeConverter {
    public final long playerInitialPositionMs;
    public final long manifestStartedPlayingTimeMs;

    public ManifestTimeConverter(long playerInitialPositionMs, long manifestStartedPlayingTimeMs) {
        this.playerInitialPositionMs = playerInitialPositionMs;
        this.manifestStartedPlayingTimeMs = manifestStartedPlayingTimeMs;
        Log.i("tttime2", "created " + this);
    }

    /**
     * Result = playerInitialPositionMs + (manifestTime - manifestStartedPlayingTimeMs). Example:
     * initial position 5000, manifest start 1000000 and manifest time 1003000 give offset 3000 and
     * result 8000. A manifest time before the start gives a negative offset and a result below the
     * initial position.
     */
    public long translateManifestTime(long manifestTime) {
        long manifestStartMs = this.manifestStartedPlayingTimeMs;
        long manifestOffset = manifestTime - manifestStartMs;
        long result = this.playerInitialPositionMs + manifestOffset;
        StringBuilder sb = new StringBuilder("translating from manifest time=").append(manifestTime).append(", manifestOffset=");
        sb.append(manifestOffset);
        sb.append(", playerInitialCurrentPositionMs=").append(this.playerInitialPositionMs).append(", manifestStartedPlayingTimeMs=");
        sb.append(manifestStartMs);
        sb.append(", result=");
        sb.append(result);
        Log.i("tttime2", sb.toString());
        return result;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("ManifestToVDMSPlayerMSConverter(playerInitialCurrentPositionMs=").append(this.playerInitialPositionMs).append(", manifestStartedPlayingTimeMs=");
        return sb.append(this.manifestStartedPlayingTimeMs).append(")").toString();
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ManifestTimeConverter)) {
            return false;
        }
        ManifestTimeConverter manifestTimeConverter = (ManifestTimeConverter) other;
        if (this.playerInitialPositionMs != manifestTimeConverter.playerInitialPositionMs) {
            return false;
        }
        return this.manifestStartedPlayingTimeMs == manifestTimeConverter.manifestStartedPlayingTimeMs;
    }

    public int hashCode() {
        int result = Long.hashCode(this.playerInitialPositionMs);
        // Combines the two long hashes with the usual multiply-by-31 step, which keeps it
        // consistent with equals.
        return (result * 31) + Long.hashCode(this.manifestStartedPlayingTimeMs);
    }
}
