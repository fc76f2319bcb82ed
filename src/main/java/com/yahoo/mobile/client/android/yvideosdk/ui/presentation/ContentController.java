package com.yahoo.mobile.client.android.yvideosdk.ui.presentation;

import androidx.media3.common.text.Cue;

import java.util.List;

/** What a sink may ask of and tell the toolbox about the content: sound, liveness and captions. */
public interface ContentController {
    void setMuted(boolean isMuted);

    boolean isMuted();

    boolean isLive();

    List<Cue> getCurrentCaptions();

    boolean hasCaptions();

    void setAudioFaderLevel(float audioFaderLevel);
}
