package com.yahoo.mobile.client.android.yvideosdk.ui.presentation;

import android.content.Context;
import android.widget.FrameLayout;

import com.yahoo.mobile.client.android.yvideosdk.YVideoPlayerControlOptions;

/**
 * A presentation that plays in a container of the host's layout: a content sink with the player's
 * controls, and an ad sink over it that takes the video during ad breaks.
 */
public class InlineVideoPresentation extends VideoPresentation {

    protected ContentSinkWithControls mMainSink;
    protected AdSinkWithControls mAdSink;

    /** Kept until the sinks exist, so options set before initSinks still reach the controls. */
    private YVideoPlayerControlOptions mPlayerControlOptions;

    /** The sinks are made later, by initSinks, once the container is known. */
    public InlineVideoPresentation(Context context, String experienceName) {
        super(context, experienceName);
    }

    public InlineVideoPresentation(Context context, FrameLayout container, String experienceName) {
        this(context, experienceName);
        initSinks(container);
    }

    /** Makes the container this presentation's and builds its content and ad sinks in it. */
    public void initSinks(FrameLayout container) {
        setContainer(container);
        mMainSink = new ContentSinkWithControls(this, container);
        mAdSink = new AdSinkWithControls(this, container);
        mMainSink.setAdSink(mAdSink);
        if (mPlayerControlOptions != null) {
            mMainSink.setPlayerControlOptions(mPlayerControlOptions);
        }
        setMainContentSink(mMainSink);
    }

    public SinkControls getMainSinkControls() {
        return mMainSink;
    }

    public SinkControls getAdSinkControls() {
        return mAdSink;
    }

    public void setPlayerControlOptions(YVideoPlayerControlOptions playerControlOptions) {
        mPlayerControlOptions = playerControlOptions;
        if (mMainSink != null) {
            mMainSink.setPlayerControlOptions(playerControlOptions);
        }
    }

    public void setControlsEnabled(boolean enabled) {
        mMainSink.setControlsEnabled(enabled);
        mAdSink.setControlsEnabled(enabled);
    }

    public void hideControls() {
        mMainSink.hideChrome();
    }

    public void showControls() {
        mMainSink.showChrome();
    }
}
