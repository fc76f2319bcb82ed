package com.yahoo.mobile.client.android.yvideosdk;

import android.content.Context;
import android.media.AudioManager;

/**
 * The device's music volume as the toolbox reports it: read from the system when made, then kept
 * as the system reports its changes.
 */
public class YAudioManager {
    private int musicStreamVolume;

    public YAudioManager(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        musicStreamVolume = audioManager == null ? 0 : audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public int getMusicStreamVolume() {
        return musicStreamVolume;
    }

    public void onSystemVolumeChanged(int volume) {
        musicStreamVolume = volume;
    }
}
