/*
 * Turns playback events into audio-focus updates on the shared AudioFocusAutoPlayRule: playing
 * asks for focus, completion gives it up, and a volume change asks for focus only when the new
 * level is audible.
 */
package com.dratemex.mobile.client.android.player.ui.behaviors;

import com.dratemex.mobile.client.android.player.listeners.PlaybackEventListener;

public final class AudioDuckListener implements PlaybackEventListener {
    public final AudioFocusAutoPlayRule audioDuckController;

    public AudioDuckListener(AudioFocusAutoPlayRule audioDuckController) {
        this.audioDuckController = audioDuckController;
    }

    @Override
    public final void onPlayComplete() {
        audioDuckController.updateAudioFocus(false);
    }

    @Override
    public final void onPlaying() {
        audioDuckController.updateAudioFocus(true);
    }

    @Override
    public final void onAudioChanged(long timestampMs, float oldAudioLevel, float newAudioLevel) {
        // Only the new level matters: a change from 0.5 to 0.0 passes false, and any level above
        // zero passes true.
        audioDuckController.updateAudioFocus(newAudioLevel > 0.0f);
    }
}
