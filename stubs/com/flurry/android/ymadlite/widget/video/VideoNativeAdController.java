// Stand-in for the Flurry ads SDK's native video ad controller (com.flurry.android.ymadlite.widget.video;
// not served, see README P10). An ad SDK's video renderer is not rebuilt here: the controller keeps the
// settings that the placement gives it and, loaded into a video container, shows the ad's pre-play
// overlay there; no video plays, so it never reports playback or a load.
package com.flurry.android.ymadlite.widget.video;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.flurry.android.internal.YahooNativeAdUnit;
import com.flurry.android.ymadlite.widget.video.manager.OnVideoLoadListener;
import com.flurry.android.ymadlite.widget.video.manager.OnVideoPlaybackListener;
import com.flurry.android.ymadlite.widget.video.overlay.VideoOverlayProvider;

public class VideoNativeAdController {
    private YahooNativeAdUnit nativeAdUnit;
    private boolean autoPlayEnabled;
    private boolean autoLoopEnabled;
    private boolean audioEnabled;
    private boolean fullScreenEnabled;
    private boolean fullScreenSplitViewEnabled;
    private boolean muted;
    private VideoOverlayProvider overlayProvider;
    private OnVideoPlaybackListener playbackListener;
    private OnVideoLoadListener loadListener;
    private FrameLayout videoView;

    /** The ad unit to show ([owner] is the placement that shows it). */
    public VideoNativeAdController setNativeVideoAd(YahooNativeAdUnit unit, Object owner) {
        nativeAdUnit = unit;
        return this;
    }

    public VideoNativeAdController setAutoPlayEnabled(boolean enabled) {
        autoPlayEnabled = enabled;
        return this;
    }

    public VideoNativeAdController setAutoLoopEnabled(boolean enabled) {
        autoLoopEnabled = enabled;
        return this;
    }

    public VideoNativeAdController setAudioEnabled(boolean enabled) {
        audioEnabled = enabled;
        return this;
    }

    public VideoNativeAdController setFullScreenEnabled(boolean enabled) {
        fullScreenEnabled = enabled;
        return this;
    }

    public VideoNativeAdController setFullScreenSplitViewEnabled(boolean enabled) {
        fullScreenSplitViewEnabled = enabled;
        return this;
    }

    public VideoNativeAdController setOverlayProvider(VideoOverlayProvider provider) {
        overlayProvider = provider;
        return this;
    }

    public VideoNativeAdController setOnVideoPlaybackListener(OnVideoPlaybackListener listener) {
        playbackListener = listener;
        return this;
    }

    public VideoNativeAdController setOnVideoLoadListener(OnVideoLoadListener listener) {
        loadListener = listener;
        return this;
    }

    /** Puts the ad's view (its pre-play overlay) into [container] at [index]. */
    public void loadVideoAdView(ViewGroup container, int index) {
        destroy();
        videoView = new FrameLayout(container.getContext());
        if (overlayProvider != null && overlayProvider.getPrePlayOverlay() != null) {
            overlayProvider.getPrePlayOverlay().inflateIn(videoView);
        }
        container.addView(videoView, index, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void mute() {
        muted = true;
    }

    public void unMute() {
        muted = false;
    }

    /** No video plays in this stand-in. */
    public boolean playing() {
        return false;
    }

    /** Takes the ad's view out of its container. */
    public void destroy() {
        if (videoView != null && videoView.getParent() instanceof ViewGroup) {
            ((ViewGroup) videoView.getParent()).removeView(videoView);
        }
        videoView = null;
    }
}
