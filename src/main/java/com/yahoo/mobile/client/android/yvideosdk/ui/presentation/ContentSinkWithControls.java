/*
 * Main-content sink that inflates the video view and builds its controller with a mute listener.
 * It passes audio-track and closed-caption metadata from the metadata relay to that controller. It
 * also holds the ad sink attached to it and returns that sink for type 2.
 */
package com.yahoo.mobile.client.android.yvideosdk.ui.presentation;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.yahoo.mobile.client.android.yvideosdk.R;
import com.yahoo.mobile.client.android.yvideosdk.callback.VideoMetadataListener;
import com.yahoo.mobile.client.android.yvideosdk.ui.YVideoView;
import com.yahoo.mobile.client.android.yvideosdk.ui.YVideoViewController;

@Deprecated
public class ContentSinkWithControls extends VideoSinkWithControls<YVideoView, YVideoViewController> {
    VideoSink mAdSink;

    public ContentSinkWithControls(VideoPresentation parent, FrameLayout container) {
        // Type 1 is the main-content type, the same one the audio presentation uses for its main
        // sink.
        super(1, parent, container);
        // Field initializers run after super() returns, so metadataListener is already set at this
        // point.
        getMetadataRelay().registerListener(metadataListener);
    }

    VideoMetadataListener metadataListener = new VideoMetadataListener.Base() {
        @Override
        public void onMultiAudioEnabled(boolean show) {
            // The multi-audio update is skipped when no controller exists yet.
            if (getController() != null) {
                getController().setMultiAudioTrackAvailable(show);
            }
        }

        @Override
        public void onClosedCaptionsAvailable(boolean show) {
            getController().setClosedCaptionAvailable(show);
        }

        @Override
        public void onClosedCaptionsEnabled(boolean on, boolean fromClick) {
            getController().setClosedCaptionEnabled(on);
        }
    };

    @Override
    public YVideoViewController createController(YVideoView view) {
        YVideoViewController controller = createControllerFor(view);
        controller.setMuteUnmuteClickListener(new MuteUnmuteButtonClickListener());
        return controller;
    }

    @Override
    public YVideoView createView() {
        return (YVideoView) LayoutInflater.from(getContext()).inflate(R.layout.yahoo_videosdk_view_video, getContainer(), false);
    }

    /**
     * Overridable hook: a subclass can return a different controller, and createController still
     * adds the mute listener to it.
     */
    public YVideoViewController createControllerFor(YVideoView view) {
        return new YVideoViewController(view);
    }

    @Override
    public VideoSink getAttachedSink(int type) {
        if (type == 2) {
            return mAdSink;
        }
        return null;
    }

    @Override
    public void setAdSink(VideoSink adSink) {
        mAdSink = adSink;
    }
}
