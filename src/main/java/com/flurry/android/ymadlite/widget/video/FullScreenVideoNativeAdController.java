package com.flurry.android.ymadlite.widget.video;

import android.content.Context;

import com.flurry.android.impl.ads.core.log.Flog;
import com.flurry.android.internal.YahooNativeAdUnit;

/**
 * A controller that holds the full screen playback settings of a video ad.
 * @see YahooNativeAdUnit
 */
public final class FullScreenVideoNativeAdController {
    private static final String TAG = "FullScreenVideoNativeAdController";

    private YahooNativeAdUnit mNativeAdUnit;
    private boolean mAudioEnabled = true;
    private boolean mAutoPlayEnabled = false;
    private boolean mSplitViewEnabled = true;
    private String mReplayText;
    private String mErrorText;
    private String mDefaultCtaText;

    /**
     * Creates a new {@code FullScreenVideoNativeAdController}.
     *
     * @param nativeAdUnit An object of {@link YahooNativeAdUnit} that carries the required data for playing the video
     * @throws IllegalArgumentException If the {@code mediaType} of the {@link YahooNativeAdUnit} object is not 1
     */
    public FullScreenVideoNativeAdController(YahooNativeAdUnit nativeAdUnit) throws IllegalArgumentException {
        // A null nativeAdUnit fails here with a NullPointerException rather than the documented
        // IllegalArgumentException. Any media type other than 1 is logged first and then rejected.
        if (nativeAdUnit.getMediaType() != 1) {
            Flog.w(TAG, "The native ad unit object should be a video ad");
            throw new IllegalArgumentException("The native ad unit object should be a video ad");
        }
        // The ad unit is stored only once the media type check passes, so a controller never holds
        // a rejected unit.
        mNativeAdUnit = nativeAdUnit;
    }

    /**
     * Sets the default overlay messages and CTA behaviors.
     */
    public FullScreenVideoNativeAdController setDefaultOverlayProvider(String defaultReplayText,
            String defaultErrorText, String defaultCtaText) {
        // These texts are stored as given, with no null or empty check.
        mReplayText = defaultReplayText;
        mErrorText = defaultErrorText;
        mDefaultCtaText = defaultCtaText;
        return this;
    }

    /**
     * No-op; video ads are no longer supported.
     */
    public void play(Context context) {
        // The context is ignored. Settings made through the setters have no effect on this call.
        Flog.w(TAG, "no-op: video sdk is deprecating YVideoPlayer, video ads no longer supported");
    }

    /**
     * Sets whether the sound for the video is enabled.
     */
    public FullScreenVideoNativeAdController setAudioEnabled(boolean enabled) {
        mAudioEnabled = enabled;
        return this;
    }

    /**
     * Sets whether the video should be automatically played.
     */
    public FullScreenVideoNativeAdController setAutoPlayEnabled(boolean enabled) {
        mAutoPlayEnabled = enabled;
        return this;
    }

    /**
     * Sets whether split view is enabled in full screen.
     */
    public FullScreenVideoNativeAdController setSplitViewEnabled(boolean enabled) {
        mSplitViewEnabled = enabled;
        return this;
    }
}
