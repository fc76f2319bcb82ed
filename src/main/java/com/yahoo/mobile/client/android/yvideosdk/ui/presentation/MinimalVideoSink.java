package com.yahoo.mobile.client.android.yvideosdk.ui.presentation;

/** The base of the sinks that show a saved state's frame while their video loads. */
public abstract class MinimalVideoSink extends VideoSink {
    public MinimalVideoSink(int contentMask, VideoPresentation presentation) {
        super(contentMask, presentation);
    }
}
