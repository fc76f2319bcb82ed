/*
 * Remembers the player volume from before audio was ducked so it can be put back later; equality
 * and hashing depend only on that stored level.
 */
package com.dratemex.mobile.client.android.player.ui.behaviors;

import com.dratemex.mobile.client.android.player.VDMSPlayer;

public final class AudioLevelBeforeDuck {
    public final float audioLevel;

    public AudioLevelBeforeDuck(float audioLevel) {
        this.audioLevel = audioLevel;
    }

    /**
     * Sets the player's volume back to the level it had before the duck.
     */
    public final void restoreVolume(VDMSPlayer player) {
        // A null player is ignored, so restoring after the player is gone does nothing.
        if (player != null) {
            player.setVolume(audioLevel);
        }
    }

    @Override
    public final String toString() {
        return "AudioLevelBeforeDuck(audioLevel=" + audioLevel + ", isAudioDuck=true)";
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof AudioLevelBeforeDuck) {
            AudioLevelBeforeDuck other = (AudioLevelBeforeDuck) o;
            if (Float.compare(audioLevel, other.audioLevel) == 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The second term hashes a constant true, so the hash varies only with audioLevel; this
        // matches equals, which compares just that field through Float.compare.
        int result = Float.hashCode(audioLevel) * 31;
        return Boolean.hashCode(true) + result;
    }
}
