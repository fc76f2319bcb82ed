package com.yahoo.mobile.client.android.yvideosdk;

import com.dratemex.mobile.client.android.player.MediaTrack;

import java.util.List;

/** The audio tracks of a saved state, valid until the toolbox has restored their selection. */
public class MultiAudioInfo {
    private boolean isValid;
    private final List<MediaTrack> audioTrackList;

    public MultiAudioInfo(boolean isValid, List<MediaTrack> audioTrackList) {
        this.isValid = isValid;
        this.audioTrackList = audioTrackList;
    }

    public boolean isValid() {
        return isValid;
    }

    public void setValid(boolean valid) {
        isValid = valid;
    }

    public List<MediaTrack> getAudioTrackList() {
        return audioTrackList;
    }
}
