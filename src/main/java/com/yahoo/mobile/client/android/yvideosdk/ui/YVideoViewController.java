package com.yahoo.mobile.client.android.yvideosdk.ui;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.yvideosdk.infrastructure.accessibility.YAccessibilityUtilImpl;

/**
 * Controller of the content player view: the base playback controller with the default
 * accessibility helper, and the play/pause button wired to it.
 */
@Deprecated
public class YVideoViewController extends YPlaybackViewController<YVideoView> {

    public YVideoViewController(@NonNull YVideoView videoView) {
        super(videoView, new YAccessibilityUtilImpl());
        videoView.setPlayPauseButtonClickListener(new PlayPauseButtonClickListener());
    }
}
