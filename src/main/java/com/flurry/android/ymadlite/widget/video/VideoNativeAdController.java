package com.flurry.android.ymadlite.widget.video;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.flurry.android.impl.ads.core.log.Flog;
import com.flurry.android.internal.YahooNativeAdUnit;
import com.flurry.android.ymadlite.widget.video.manager.AbstractVideoManager;
import com.flurry.android.ymadlite.widget.video.manager.OnVideoClickListener;
import com.flurry.android.ymadlite.widget.video.manager.OnVideoCompleteListener;
import com.flurry.android.ymadlite.widget.video.manager.OnVideoLoadListener;
import com.flurry.android.ymadlite.widget.video.manager.OnVideoPlaybackListener;
import com.flurry.android.ymadlite.widget.video.manager.VideoManagerFactory;
import com.flurry.android.ymadlite.widget.video.overlay.DefaultErrorOverlay;
import com.flurry.android.ymadlite.widget.video.overlay.DefaultPostPlayCardOverlay;
import com.flurry.android.ymadlite.widget.video.overlay.DefaultPostPlayOverlay;
import com.flurry.android.ymadlite.widget.video.overlay.DefaultPrePlayOverlay;
import com.flurry.android.ymadlite.widget.video.overlay.VideoAdOverlay;
import com.flurry.android.ymadlite.widget.video.overlay.VideoOverlayProvider;

/**
 * A controller that provides controlling logic (such as {@code play} and {@code pause}) of a native video ad.
 *
 * @see YahooNativeAdUnit
 */
public final class VideoNativeAdController {
    private static final String TAG = "VideoNativeAdController";

    private AbstractVideoManager mManager;

    /**
     * Creates a new {@code VideoNativeAdController}.
     */
    public VideoNativeAdController() throws IllegalStateException {
        // The manager is created once here and never replaced, so every later call on this
        // controller goes to this same instance.
        mManager = VideoManagerFactory.createVideoManager();
    }

    /**
     * Sets the default overlay messages and CTA behaviors.
     */
    public VideoNativeAdController setDefaultOverlayProvider(String defaultReplayText, String defaultErrorText, String defaultCtaText) {
        // Each overlay receives this controller so it can drive playback, such as a replay, from
        // inside the overlay.
        DefaultPrePlayOverlay prePlay = new DefaultPrePlayOverlay(this);
        DefaultErrorOverlay error = new DefaultErrorOverlay(this, defaultErrorText);
        VideoAdOverlay postPlay;
        // This reads the ad unit already held by the manager, so setNativeVideoAd must be called
        // before this method. The post-play overlay is chosen once here and is not re-chosen if a
        // different ad is set later.
        if (!TextUtils.isEmpty(mManager.getNativeAdUnit().getVideoSection().getVideoEndCardUrl())) {
            postPlay = new DefaultPostPlayCardOverlay(this);
        } else {
            // TextUtils.isEmpty treats both null and "" as empty, so either one falls back to the
            // text overlay that uses the replay and CTA texts. The end card overlay does not
            // receive these texts.
            postPlay = new DefaultPostPlayOverlay(this, defaultReplayText, defaultCtaText);
        }

        // This provider and one passed to setOverlayProvider both go to the same manager setter,
        // so the outcome depends on which call comes last.
        VideoOverlayProvider provider = new VideoOverlayProvider();
        provider.setPrePlayOverlay(prePlay);
        provider.setPostPlayOverlay(postPlay);
        provider.setErrorOverlay(error);
        mManager.setOverlayProvider(provider);
        return this;
    }

    /**
     * Sets the info for the video ad represented by {@link YahooNativeAdUnit}.
     *
     * @param ad the ad unit
     * @param adView the ad view
     * @return the current {@link VideoNativeAdController} instance.
     * @throws IllegalArgumentException if the ad unit or its video section is null
     * @see YahooNativeAdUnit
     */
    public VideoNativeAdController setNativeVideoAd(YahooNativeAdUnit ad, @NonNull View adView) {
        // Validation runs before any side effect, so a rejected ad leaves the tracking view and
        // the manager's current ad unchanged.
        if (ad == null || ad.getVideoSection() == null) {
            throw new IllegalArgumentException("The native ad unit and ad unit's video section cannot be null");
        }
        // The tracking view is bound to the ad before the ad is handed to the manager.
        ad.setTrackingViewForVideo(adView);
        mManager.setNativeVideoAd(ad);
        return this;
    }

    /**
     * @return whether the sound for the video is enabled
     */
    public boolean audioEnabled() {
        return mManager.audioEnabled();
    }

    /**
     * @return whether the video will automatically loop
     */
    public boolean autoLoopEnabled() {
        return mManager.autoLoopEnabled();
    }

    /**
     * @return whether the video should be automatically played
     */
    public boolean autoPlayEnabled() {
        return mManager.autoPlayEnabled();
    }

    /**
     * release the video resource.
     */
    public void destroy() {
        // The manager is not cleared after destroy. Later calls on this controller still reach the
        // same destroyed manager.
        mManager.destroy();
    }

    /**
     * @return whether the sound for the video in full screen mode is enabled
     */
    public boolean fullScreenAudioEnabled() {
        return mManager.fullScreenAudioEnabled();
    }

    /**
     * @return whether full screen mode is allowed.
     */
    public boolean fullScreenEnabled() {
        return mManager.fullScreenEnabled();
    }

    /**
     * @return whether the full screen mode supports split view.
     */
    public boolean fullScreenSplitViewEnabled() {
        return mManager.fullScreenSplitViewEnabled();
    }

    /**
     * Gets the video ad.
     *
     * @return the video ad
     */
    public YahooNativeAdUnit getNativeAdUnit() {
        return mManager.getNativeAdUnit();
    }

    /**
     * No-op; video ads are no longer supported.
     *
     * @param layoutSize layout size of the video
     */
    public void loadVideoAdView(@NonNull ViewGroup wrapper, int layoutSize) throws IllegalArgumentException, IllegalStateException {
        // The wrapper and layoutSize are ignored. Although the signature declares exceptions, this
        // body never throws them.
        Flog.w(TAG, "no-op: video sdk is deprecating YVideoPlayer, video ads no longer supported");
    }

    /**
     * Mute the video player.
     */
    public void mute() {
        mManager.mute();
    }

    /**
     * Report the click event of the video ad.
     */
    public void notifyClicked() {
        mManager.notifyClicked();
    }

    /**
     * Pause the video playback.
     */
    public void pause() {
        mManager.pause();
    }

    /**
     * Plays the video ad.
     */
    public void play() {
        mManager.play();
    }

    /**
     * Plays the video ad in full screen.
     */
    public void playInFullScreen() {
        mManager.playInFullScreen();
    }

    /**
     * @return whether the video is playing
     */
    public boolean playing() {
        return mManager.playing();
    }

    /**
     * Replay the video.
     */
    public void replay() {
        mManager.replay();
    }

    /**
     * Sets whether the sound for the video is enabled.
     */
    public VideoNativeAdController setAudioEnabled(boolean isEnabled) {
        mManager.setAudioEnabled(isEnabled);
        return this;
    }

    /**
     * Sets whether the audio icon is visible.
     */
    public VideoNativeAdController setAudioIconVisible(boolean hasAudio) {
        mManager.setAudioIconVisible(hasAudio);
        return this;
    }

    /**
     * Sets whether the video should keep playing when played over.
     */
    public VideoNativeAdController setAutoLoopEnabled(boolean isAutoLoopEnabled) {
        mManager.setAutoLoopEnabled(isAutoLoopEnabled);
        return this;
    }

    /**
     * Sets whether the video should be automatically played.
     */
    public VideoNativeAdController setAutoPlayEnabled(boolean autoPlayEnabled) {
        mManager.setAutoPlayEnabled(autoPlayEnabled);
        return this;
    }

    /**
     * Sets whether the sound for the video in full screen mode is enabled.
     */
    public VideoNativeAdController setFullScreenAudioEnabled(boolean fullScreenAudioEnabled) {
        mManager.setFullScreenAudioEnabled(fullScreenAudioEnabled);
        return this;
    }

    /**
     * Sets whether full screen mode is allowed.
     */
    public VideoNativeAdController setFullScreenEnabled(boolean enable) {
        mManager.setFullScreenEnabled(enable);
        return this;
    }

    /**
     * Sets whether the full screen icon is visible.
     */
    public VideoNativeAdController setFullScreenIconVisible(boolean fullScreenIconVisible) {
        mManager.setFullScreenIconVisible(fullScreenIconVisible);
        return this;
    }

    /**
     * Set whether the full screen mode supports split view.
     */
    public VideoNativeAdController setFullScreenSplitViewEnabled(boolean enabled) {
        mManager.setFullScreenSplitViewEnabled(enabled);
        return this;
    }

    /**
     * Sets the minimum visibility percent of the view.
     *
     * @param minimumVisibilityPercent the minimum visibility percent
     * @return the current {@link VideoNativeAdController} instance.
     */
    public VideoNativeAdController setMinimumVisibilityPercent(@IntRange(from=1, to=100) int minimumVisibilityPercent) {
        // The 1 to 100 range is only an annotation for lint. No runtime check is made here, so
        // values outside it are passed to the manager unchanged.
        mManager.setMinimumVisibilityPercent(minimumVisibilityPercent);
        return this;
    }

    /**
     * Sets the listener for video clicks.
     *
     * @param clickListener the click listener
     * @see OnVideoClickListener
     */
    public VideoNativeAdController setOnVideoClickListener(OnVideoClickListener clickListener) {
        mManager.setOnVideoClickListener(clickListener);
        return this;
    }

    /**
     * Sets the listener for video completion.
     *
     * @param completeListener the completion listener
     * @see OnVideoCompleteListener
     */
    public VideoNativeAdController setOnVideoCompleteListener(OnVideoCompleteListener completeListener) {
        mManager.setOnVideoCompleteListener(completeListener);
        return this;
    }

    /**
     * Sets the listener for video loading.
     *
     * @param loadListener the load listener
     * @see OnVideoLoadListener
     */
    public VideoNativeAdController setOnVideoLoadListener(OnVideoLoadListener loadListener) {
        mManager.setOnVideoLoadListener(loadListener);
        return this;
    }

    /**
     * Sets the listener for video playback.
     *
     * @param playbackListener the playback listener
     * @see OnVideoPlaybackListener
     */
    public VideoNativeAdController setOnVideoPlaybackListener(OnVideoPlaybackListener playbackListener) {
        mManager.setOnVideoPlaybackListener(playbackListener);
        return this;
    }

    /**
     * Sets a custom {@link VideoOverlayProvider}.
     */
    public VideoNativeAdController setOverlayProvider(VideoOverlayProvider overlayProvider) {
        // Use this instead of setDefaultOverlayProvider when custom overlays are needed. It does
        // not read the ad unit, so it has no ordering requirement relative to setNativeVideoAd.
        mManager.setOverlayProvider(overlayProvider);
        return this;
    }

    /**
     * Sets the {@link AbstractVideoManager.PlayerContext} for the player.
     *
     * @param playerContext the player context
     */
    public VideoNativeAdController setPlayerContext(AbstractVideoManager.PlayerContext playerContext) {
        mManager.setPlayerContext(playerContext);
        return this;
    }

    /**
     * Set whether the seek bar is visible.
     *
     * @param visible seek bar is visible or gone
     */
    public VideoNativeAdController setSeekBarVisible(boolean visible) {
        mManager.setSeekBarVisible(visible);
        return this;
    }

    /**
     * Set whether the play time is visible.
     *
     * @param visible play time is visible
     */
    public VideoNativeAdController setTimeVisible(boolean visible) {
        mManager.setTimeVisible(visible);
        return this;
    }

    /**
     * Unmute the video player.
     */
    public void unMute() {
        mManager.unMute();
    }
}
