package com.flurry.android.ymadlite.widget.video.manager;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.flurry.android.common.util.NetworkUtils;
import com.flurry.android.impl.ads.FlurryAdModuleInternal;
import com.flurry.android.impl.ads.core.log.Flog;
import com.flurry.android.impl.ads.viewability.TrackListener;
import com.flurry.android.impl.ads.viewability.TrackRule;
import com.flurry.android.impl.ads.viewability.Tracker;
import com.flurry.android.internal.AdParams;
import com.flurry.android.internal.YahooNativeAdUnit;
import com.flurry.android.ymadlite.widget.video.overlay.VideoOverlayProvider;
import com.flurry.android.ymadlite.widget.video.state.QuartileHistory;
import com.flurry.android.ymadlite.widget.video.state.VideoState;
import com.flurry.android.ymadlite.widget.video.utils.ViewUtils;

/**
 * Base for a video ad player: holds configuration flags, forwards playback progress to the native
 * ad unit as video events, and registers visibility track rules that play or pause the video
 * automatically. Subclasses supply the player state queries and the full screen views.
 */
public abstract class AbstractVideoManager {
    private static final String TAG = AbstractVideoManager.class.getSimpleName();

    // The type of the video player context. Inline: the video player is playing video inline; Full
    // screen: the video player is playing video in full screen mode.
    public enum PlayerContext {
        INLINE, FULLSCREEN
    }

    // The container for video player for this video ad.
    private ViewGroup mContainer;
    // The video state of this video ad.
    private VideoState mVideoState;
    // The underlying native ad unit contains this video ad.
    private YahooNativeAdUnit mAdUnit;
    // The position in stream of this video ad.
    private int mPositionInStream = 0;
    // Contains the last reported playback position.
    private long mPlaybackPosition = 0;
    // Contains the last reported playback duration;
    private long mPlaybackDuration = 0;
    /**
     * Contains the minimum percentage of video view that must be visible to determine that the
     * video ad has been displayed. A value of 0 can result in false impressions (e.g. when a view
     * is scrolled off screen). A value of 100 can result in false non-impressions (e.g. when a
     * view is mostly but not entirely visible).
     */
    private int mMinimumVisiblePercent = -1; // not initialized

    // Configuration parameters.
    private boolean mAudioEnabled; // Default false
    private boolean mAudioIconVisible; // Default false
    private boolean mAutoLoopEnabled; // Default false
    private boolean mAutoPlayEnabled; // Default false
    /**
     * Full screen defaults differ from inline: audio, full screen and its icon default to on.
     */
    private boolean mFullScreenAudioEnabled = true; // Default true
    private boolean mFullScreenEnabled = true; // Default true
    private boolean mFullScreenIconVisible = true; // Default true
    private boolean mFullScreenSplitViewEnabled; // Default false
    private boolean mSeekBarVisible; // Default false
    private boolean mTimeVisible; // Default false

    private OnVideoClickListener mVideoClickListener;
    private OnVideoCompleteListener mVideoCompleteListener;
    private OnVideoLoadListener mVideoLoadListener;
    private OnVideoPlaybackListener mVideoPlaybackListener;

    // The provider for video ad overlay.
    private VideoOverlayProvider mOverlayProvider;

    /**
     * Whether the track rules for the inline and the full screen video view have been registered.
     */
    private volatile boolean mVideoViewTracked;
    private volatile boolean mVideoViewTrackedInFullScreen;

    // Contains player context of this video. Default is PlayerContext.INLINE.
    private PlayerContext mPlayerContext = PlayerContext.INLINE;

    /**
     * Track rule to play an inline video.
     */
    private final TrackRule mPlayTrackRule = new PlayTrackRule();

    /**
     * Track rule to pause an inline video.
     */
    private final TrackRule mPauseTrackRule = new PauseTrackRule();

    /**
     * Track rule to play a full screen video.
     */
    private final TrackRule mFullScreenPlayTrackRule = new FullScreenPlayTrackRule();

    /**
     * Track rule to pause a full screen video.
     */
    private final TrackRule mFullScreenPauseTrackRule = new FullScreenPauseTrackRule();

    /**
     * Track rule listener to play a video.
     */
    private final TrackListener mPlayTrackRuleListener = new TrackListener() {
        // The tracker calls this off the main thread, so playback is posted to the main handler,
        // which the player requires.
        @Override
        public void doAfterTrack() {
            FlurryAdModuleInternal.getInstance().postOnMainHandler(new Runnable() {
                @Override
                public void run() {
                    play();
                }
            });
        }
    };

    /**
     * Track rule listener to pause a video.
     */
    private final TrackListener mPauseTrackRuleListener = new TrackListener() {
        // Posted to the main handler for the same reason as the play listener.
        @Override
        public void doAfterTrack() {
            FlurryAdModuleInternal.getInstance().postOnMainHandler(new Runnable() {
                @Override
                public void run() {
                    pause();
                }
            });
        }
    };

    /**
     * Get the application context
     * 
     * @return the application context
     */
    public final Context getApplicationContext() {
        return FlurryAdModuleInternal.getInstance().getApplicationContext();
    }

    /**
     * @return if seek bar is visible.
     */
    public boolean seekBarVisible() {
        return mSeekBarVisible;
    }

    /**
     * Set if seek bar is visible. Default false.
     * 
     * @param seekBarVisible
     */
    public void setSeekBarVisible(boolean seekBarVisible) {
        mSeekBarVisible = seekBarVisible;
    }

    /**
     * @return if time is visible.
     */
    public boolean timeVisible() {
        return mTimeVisible;
    }

    /**
     * Set if time is visible. Default false.
     * 
     * @param timeVisible
     */
    public void setTimeVisible(boolean timeVisible) {
        mTimeVisible = timeVisible;
    }

    /**
     * @return if audio is enabled.
     */
    public boolean audioEnabled() {
        return mAudioEnabled;
    }

    /**
     * Sets if audio is enabled. Default false.
     * 
     * @param audioEnabled
     */
    public void setAudioEnabled(boolean audioEnabled) {
        mAudioEnabled = audioEnabled;
    }

    /**
     * @return if audio icon is visible.
     */
    public boolean audioIconVisible() {
        return mAudioIconVisible;
    }

    /**
     * Sets if audio icon is visible. Default false.
     * 
     * @param audioIconVisible
     */
    public void setAudioIconVisible(boolean audioIconVisible) {
        mAudioIconVisible = audioIconVisible;
    }

    /**
     * @return if auto loop is enabled.
     */
    public boolean autoLoopEnabled() {
        return mAutoLoopEnabled;
    }

    /**
     * Sets if auto loop is enabled. Default false.
     * 
     * @param autoLoopEnabled
     */
    public void setAutoLoopEnabled(boolean autoLoopEnabled) {
        mAutoLoopEnabled = autoLoopEnabled;
    }

    /**
     * @return if auto play is enabled.
     */
    public boolean autoPlayEnabled() {
        return mAutoPlayEnabled;
    }

    /**
     * Sets if auto play is enabled. Default false.
     * 
     * @param autoPlayEnabled
     */
    public void setAutoPlayEnabled(boolean autoPlayEnabled) {
        mAutoPlayEnabled = autoPlayEnabled;
    }

    /**
     * @return if full screen audio is enabled.
     */
    public boolean fullScreenAudioEnabled() {
        return mFullScreenAudioEnabled;
    }

    /**
     * Sets if full screen audio is enabled. Default true.
     * 
     * @param fullScreenAudioEnabled
     */
    public void setFullScreenAudioEnabled(boolean fullScreenAudioEnabled) {
        mFullScreenAudioEnabled = fullScreenAudioEnabled;
    }

    /**
     * @return if full screen is enabled.
     */
    public boolean fullScreenEnabled() {
        return mFullScreenEnabled;
    }

    /**
     * Sets if full screen is enabled. Default true.
     * 
     * @param fullScreenEnabled
     */
    public void setFullScreenEnabled(boolean fullScreenEnabled) {
        mFullScreenEnabled = fullScreenEnabled;
    }

    /**
     * @return if full screen icon is visible.
     */
    public boolean fullScreenIconVisible() {
        return mFullScreenIconVisible;
    }

    /**
     * Sets if full screen icon is visible. Default true.
     * 
     * @param fullScreenIconVisible
     */
    public void setFullScreenIconVisible(boolean fullScreenIconVisible) {
        mFullScreenIconVisible = fullScreenIconVisible;
    }

    /**
     * @return if full screen split view is enabled.
     */
    public boolean fullScreenSplitViewEnabled() {
        return mFullScreenSplitViewEnabled;
    }

    /**
     * Sets if full screen split view is enabled. For full screen split view only. Default false.
     * 
     * @param fullScreenSplitViewEnabled
     */
    public void setFullScreenSplitViewEnabled(boolean fullScreenSplitViewEnabled) {
        mFullScreenSplitViewEnabled = fullScreenSplitViewEnabled;
    }

    /**
     * @return if currently in full screen mode.
     */
    public abstract boolean inFullScreen();

    /**
     * @return if the video error occurs.
     */
    public abstract boolean inError();

    /**
     * @return if video is playing.
     */
    public abstract boolean playing();

    /**
     * @return if video playing is completed.
     */
    public abstract boolean completed();

    /**
     * @return if video playing is paused.
     */
    public abstract boolean paused();

    /**
     * @return if video is muted.
     */
    public abstract boolean isMuted();

    /**
     * Play current video if network is connected. Starts tracking the full screen or the inline
     * video view.
     * 
     * @return {@code true} if network is connected
     */
    public boolean play() {
        boolean played = false;

        // Without a network nothing is reset or tracked and false is returned; the subclass is
        // expected to act on that result.
        if (NetworkUtils.isNetworkConnected(getApplicationContext())) {
            // Reset quartile history if previous play completes
            resetQuartileHistory();
            played = true;
            // Playback itself starts only when the play track rule matches, which then calls
            // play() again on the main thread; the tracked flags stop the rules from being
            // registered twice.
            startTrackVideoView();
        }

        return played;
    }

    /**
     * Plays current video in full screen if network is connected, full screen is enabled and it's
     * not already in full screen mode. If it's already in full screen mode, replays current video.
     * 
     * @return {@code true} if video is going to be played in full screen mode.
     */
    public boolean playInFullScreen() {
        boolean inFullScreen = false;

        if (NetworkUtils.isNetworkConnected(getApplicationContext()) && fullScreenEnabled()) {
            if (!inFullScreen()) {
                // Reset quartile history if previous play completes
                if (mVideoState.playbackCompleted()) {
                    resetQuartileHistory();
                    notifyVideoReplayEvent();
                }
                inFullScreen = true;
                // Depends on mAdUnit being set via setNativeVideoAd and mVideoState via
                // setVideoState before any click reaches here.
                mAdUnit.processLogStaticImpressionAfterClicked();
            } else {
                // Already in full screen, so a second request restarts the video instead of
                // opening another full screen view.
                replay();
            }
        }

        return inFullScreen;
    }

    /**
     * Replays current video. Resets quartile history, notifies the replay event and starts
     * tracking the video view.
     * 
     * @return {@code true}
     */
    public boolean replay() {
        // Reset quartile history
        resetQuartileHistory();

        notifyVideoReplayEvent();

        startTrackVideoView();

        return true;
    }

    /**
     * Pause current video.
     */
    public abstract void pause();

    /**
     * Mute the video
     */
    public abstract void mute();

    /**
     * Unmute the video
     */
    public abstract void unMute();

    /**
     * Seek to position
     * 
     * @param position the position in millisecond
     */
    public abstract void seekTo(long position);

    /**
     * Returns the file extension of the last path segment of the given url, ignoring any fragment
     * and query.
     * 
     * @param url the url to read the extension from.
     * @return the file extension, or an empty string if there is none.
     */
    public final String getFileExtensionFromUrl(String url) {
        String extension = "";

        if (!TextUtils.isEmpty(url)) {
            // Only positions above 0 are cut, so a url that starts with '#' or '?' is kept whole.
            // For "a/b.mp4?x=1#t" the fragment goes first, then the query, leaving "a/b.mp4" and
            // the extension "mp4".
            int fragmentIndex = url.lastIndexOf('#');
            if (fragmentIndex > 0) {
                url = url.substring(0, fragmentIndex);
            }

            int queryIndex = url.lastIndexOf('?');
            if (queryIndex > 0) {
                url = url.substring(0, queryIndex);
            }

            int slashIndex = url.lastIndexOf('/');
            // Keeps only the last path segment so dots in host or directory names are not read as
            // an extension.
            if (slashIndex >= 0) {
                url = url.substring(slashIndex + 1);
            }

            if (!url.isEmpty()) {
                int dotIndex = url.lastIndexOf('.');
                // A name ending in a dot gives an empty extension; a name with no dot gives the
                // empty default.
                if (dotIndex >= 0) {
                    extension = url.substring(dotIndex + 1);
                }
            }
        }

        return extension;
    }

    /**
     * Handles a click on the video. Calls the video click listener if set, otherwise plays the
     * video in full screen if enabled, otherwise notifies the native ad unit of the click.
     */
    public final void performVideoClick() {
        // A publisher listener takes the click entirely; neither full screen nor the ad unit click
        // is triggered in that case.
        if (mVideoClickListener != null) {
            mVideoClickListener.onClick();
        }
        else if (fullScreenEnabled()) {
            playInFullScreen();
        }
        else {
            notifyClicked();
        }
    }

    /**
     * Notifies underlying native ad unit of a click event. The click hit region depends on whether
     * a click url is available, whether a call action is available and the interaction type.
     */
    public void notifyClicked() {
        int interactionType = mAdUnit.getInteractionTypeVal();
        boolean hasCallAction = mAdUnit.isCallActionAvailable();
        boolean hasClickUrl = !TextUtils.isEmpty(mAdUnit.getClickUrlForFlurry());

        // The checks run in priority order: a click url wins over a call action, which wins over
        // the interaction type, and each branch returns after notifying.
        if (hasClickUrl) {
            AdParams streamImpressionParams = AdParams.buildStreamImpression(mPositionInStream);
            mAdUnit.setClickHitRegion(0);
            mAdUnit.notifyCallToActionClicked(streamImpressionParams);
            return;
        }

        if (hasCallAction) {
            AdParams streamImpressionParams = AdParams.buildStreamImpression(mPositionInStream);

            mAdUnit.setClickHitRegion(8);

            // Video event for CALL
            mAdUnit.notifyCallToActionClicked(streamImpressionParams);
            return;
        }

        // Interaction type 1 maps to hit region 1, every other value to 2.
        int hitRegion = (interactionType == 1) ? 1 : 2;

        AdParams streamImpressionParams = AdParams.buildStreamImpression(mPositionInStream);

        mAdUnit.setClickHitRegion(hitRegion);

        // Video event
        mAdUnit.notifyClicked(streamImpressionParams);
    }

    /**
     * Calculate and notify video events for current playback. It depends on different playback
     * position and playback duration, different video events will be fired respectively.
     * 
     * @param playbackPosition the position of current playback.
     * @param playbackDuration the duration of current playback.
     */
    public final void onPlaybackPositionChanged(long playbackPosition, final long playbackDuration) {
        // Built before the quartile loop so the state event and every quartile event in this
        // update share the same snapshot of size, mute and context.
        AdParams params = AdParams.buildVideoViewParam(false,
                autoPlayEnabled() && NetworkUtils.isNetworkConnected(getApplicationContext()),
                getHeight(), getWidth(), isMuted(), mVideoState.playbackStarted(),
                mPlayerContext == PlayerContext.FULLSCREEN || inFullScreen(), playbackPosition,
                playbackDuration);

        // Generate video state event
        notifyVideoEvent(8, params);

        // Kept so a later replay event can report the duration even though the replay itself
        // starts at position 0.
        mPlaybackDuration = playbackDuration;

        // Quartiles are only evaluated for a positive playback duration
        if (playbackDuration > 0) {
            // When auto loop starts the video over, the previous pass counts as played to the end
            if (autoLoopEnabled() && mPlaybackPosition > playbackPosition) {
                mPlaybackPosition = playbackDuration;
            }
            else {
                mPlaybackPosition = playbackPosition;
            }

            // Percent of the video played, for example position 7500 of duration 30000 gives 25.0.
            // The float math keeps fractions so a quartile boundary is not rounded away.
            float currentPercent = mPlaybackPosition * 100.0f * 1.0f / playbackDuration;

            QuartileHistory.Quartile quartileToFire =
                    mVideoState.getQuartileHistory().getQuartileToFire(currentPercent);

            // More than one quartile can be due in a single update, for example after a seek or a
            // slow callback, so the history is polled until it has nothing left to fire at this
            // percent.
            for (; quartileToFire != null; quartileToFire =
                    mVideoState.getQuartileHistory().getQuartileToFire(currentPercent)) {
                switch (quartileToFire.getPercent()) {
                // The 0 quartile marks the start of a pass; clearing the completed flag here lets
                // a replayed video be tracked and played again.
                case 0:
                    notifyVideoEvent(4, params);
                    mVideoState.setPlaybackStarted(true);
                    mVideoState.setPlaybackCompleted(false);
                    break;

                case 25:
                    // FALL THROUGH
                case 50:
                    // FALL THROUGH
                case 75:
                    // params is reassigned, so later quartiles in the same loop build on params
                    // that already carry the earlier quartile values.
                    params = AdParams.buildQuartileParams(quartileToFire.getPercent(), params);

                    notifyVideoEvent(6, params);
                    break;

                case 100:
                    params = AdParams.buildQuartileParams(quartileToFire.getPercent(), params);

                    notifyVideoEvent(6, params);

                    // Update the video state param to the fact that the video playback is complete
                    if (!autoLoopEnabled()) {
                        mVideoState.setPlaybackCompleted(true);
                    }

                    // Called once per 100 quartile fired, so with auto loop it may run once per
                    // loop if the quartile history allows the quartile again.
                    if (mVideoCompleteListener != null) {
                        mVideoCompleteListener.onVideoComplete();
                    }
                    break;

                }
            }
        }

        // Runs for every update, including those with a zero duration, and receives the raw
        // position rather than the loop-adjusted one.
        if (mVideoPlaybackListener != null) {
            mVideoPlaybackListener.onVideoPlayback(playbackPosition, playbackDuration);
        }
    }

    /**
     * Notifies the video load listener of the current playback buffer status.
     * 
     * @param playbackBufferPosition the position of current playback buffer.
     * @param playbackBufferDuration the duration of current playback buffer.
     */
    public final void onPlaybackStatusChanged(int playbackBufferPosition,
            int playbackBufferDuration) {
        if (mVideoLoadListener != null) {
            mVideoLoadListener.onVideoLoaded(playbackBufferPosition, playbackBufferDuration);
        }
    }

    /**
     * Notifies the native ad unit that playback was paused.
     */
    public final void onPlaybackPaused() {
        // Sent with empty params because a pause event carries no playback details here.
        notifyVideoEvent(15, AdParams.EMPTY);
    }

    /**
     * @return container for current video ad.
     */
    public final ViewGroup getContainer() {
        return mContainer;
    }

    public abstract View fullScreenContainer();

    public abstract View fullScreenVideoContainer();

    /**
     * Gets video state for current video.
     * 
     * @return video state of current video.
     */
    public final VideoState getVideoState() {
        return mVideoState;
    }

    /**
     * Persists current video state to the native ad unit.
     */
    public void saveVideoState() {
        mAdUnit.setVideoState(mVideoState);
    }

    /**
     * @return video ad overlay provider for current video.
     */
    public final VideoOverlayProvider getOverlayProvider() {
        return mOverlayProvider;
    }

    /**
     * @return width of the video container.
     */
    public final int getWidth() {
        return mContainer.getWidth();
    }

    /**
     * @return height of the video container.
     */
    public final int getHeight() {
        return mContainer.getHeight();
    }

    /**
     * @return {@link YahooNativeAdUnit} associated with this video
     */
    public YahooNativeAdUnit getNativeAdUnit() {
        return mAdUnit;
    }

    /**
     * Finds and returns the player context type for current video.
     */
    public PlayerContext getPlayerContext() {
        return mPlayerContext;
    }

    /**
     * Notifies the native ad unit of the specified video event for current video.
     * 
     * @param videoEvent the video event type.
     * @param params params used to pass more information for specific video event.
     */
    private void notifyVideoEvent(int videoEvent, AdParams params) {
        mAdUnit.notifyVideoEvent(videoEvent, params);
    }

    /**
     * Send a replay event specific to the native video ad
     */
    private void notifyVideoReplayEvent() {
        AdParams params = AdParams.buildVideoViewParam(false,
                false, // isAutoplay
                getHeight(), getWidth(), isMuted(), // Is mute
                mVideoState.playbackStarted(), // Is ad started
                mPlayerContext == PlayerContext.FULLSCREEN || inFullScreen(), 0, mPlaybackDuration);

        // Send out a video replay event
        notifyVideoEvent(9, params);
    }

    /**
     * Resets the last recorded quartile history if the current video playback finished
     */
    private void resetQuartileHistory() {
        // Quartiles are only cleared after a finished non-looping pass, so pausing mid-video and
        // playing again does not refire already reported quartiles.
        if (mVideoState.playbackCompleted() && !autoLoopEnabled()) {
            mVideoState.getQuartileHistory().reset();
        }
    }

    /**
     * Pauses the video, notifies the native ad unit of its removal and releases the container and
     * the click listener.
     */
    public void destroy() {
        // Paused first, while the container is still set, since subclasses may need it to stop
        // playback before the reference is dropped.
        pause();

        mAdUnit.notifyRemoved();

        // After this, getWidth and getHeight would fail on the null container, so no further
        // playback updates should arrive.
        mContainer = null;
        mVideoClickListener = null;
    }

    /**
     * Sets the native ad unit of this video. If the minimum visible percent is not set yet, it is
     * taken from the ad unit's video section, or 50 if that is 0.
     *
     * @param nativeAdUnit
     */
    public void setNativeVideoAd(YahooNativeAdUnit nativeAdUnit) {
        mAdUnit = nativeAdUnit;

        // -1 means the publisher has not called setMinimumVisibilityPercent, so a publisher value
        // always wins over the ad unit's value, even when set earlier.
        if (mMinimumVisiblePercent == -1) { // if not set by publisher
            int percent = nativeAdUnit.getVideoSection().getRequiredMinPixelsPercent();
            // The ad unit's value 0 is treated as unset and replaced with 50.
            mMinimumVisiblePercent = percent != 0 ? percent : 50;
        }
    }

    /**
     * Loads video ad view to container and being tracked.
     * 
     * @param container the container to place video
     * @param positionInStream the position in stream.
     */
    public void loadVideoAdView(ViewGroup container, int positionInStream)
            throws IllegalStateException {
        // The overlay provider is checked before anything is stored, so a failed call leaves the
        // container and position unchanged.
        if (mOverlayProvider == null) {
            throw new IllegalStateException(
                    "The video ad overlay provider can't be null. Provide a video ad overlay provider before calling this method.");
        }

        mContainer = container;
        mPositionInStream = positionInStream;

        // If autoplay is enabled, start tracking the video view
        if (autoPlayEnabled()) {
            startTrackVideoView();
        }
    }

    /**
     * Sets the video state for this video ad and saves it to the native ad unit.
     * 
     * @param state the video state for this video ad
     */
    public final void setVideoState(VideoState state) {
        mVideoState = state;
        // Every new state is pushed to the ad unit right away so the two always refer to the same
        // object.
        saveVideoState();
    }

    /**
     * Sets the provider for video ad overlay(skin). The provider must be provided before calling
     * {@link #loadVideoAdView(ViewGroup, int)} method.
     * 
     * @param overlayProvider the provider for video ad overlay(skin).
     */
    public void setOverlayProvider(VideoOverlayProvider overlayProvider) {
        mOverlayProvider = overlayProvider;
    }

    /**
     * Sets the video player context for this video ad. There are two types of player context. Ex:
     * inline, fullscreen.
     * 
     * @param playerContext the type of the video player context.
     */
    public void setPlayerContext(PlayerContext playerContext) {
        mPlayerContext = playerContext;
    }

    /**
     * Sets minimum visible percentage of video view that must be visible to determine that the video
     * ad has been displayed.
     * 
     * @param percent
     */
    public void setMinimumVisibilityPercent(int percent) {
        mMinimumVisiblePercent = percent;
    }

    /**
     * Sets video click listener {@link OnVideoClickListener} to be called when click event occurs.
     * If the listener is not set, a click plays the video in full screen when enabled, otherwise it
     * is passed to the native ad unit.
     * 
     * @param listener the video click listener.
     */
    public void setOnVideoClickListener(OnVideoClickListener listener) {
        mVideoClickListener = listener;
    }

    /**
     * Sets video complete listener {@link OnVideoCompleteListener} to be called when playback
     * completes.
     * 
     * @param listener the video complete listener.
     */
    public void setOnVideoCompleteListener(OnVideoCompleteListener listener) {
        mVideoCompleteListener = listener;
    }

    /**
     * Sets video load listener {@link OnVideoLoadListener} to be called when the playback buffer
     * status changes.
     * 
     * @param listener the video load listener.
     */
    public void setOnVideoLoadListener(OnVideoLoadListener listener) {
        mVideoLoadListener = listener;
    }

    /**
     * Sets video playback listener {@link OnVideoPlaybackListener} to be called when the playback
     * position changes.
     * 
     * @param listener the video playback listener.
     */
    public void setOnVideoPlaybackListener(OnVideoPlaybackListener listener) {
        mVideoPlaybackListener = listener;
    }

    /**
     * Start tracking the full screen video view when in full screen mode, otherwise the inline
     * video view.
     */
    public final void startTrackVideoView() {
        if (inFullScreen()) {
            startTrackVideoViewInFullScreen();
        }
        else {
            startTrackVideoViewInline();
        }
    }

    /**
     * Start tracking video impressions for full screen.
     */
    private void startTrackVideoViewInFullScreen() {
        // The flag is only set inside the background task, so two calls close together can both
        // pass this check and post two registrations.
        if (!mVideoViewTrackedInFullScreen) {

            FlurryAdModuleInternal.getInstance().postOnBackgroundHandler(new Runnable() {
                @Override
                public void run() {
                    // Set before registering; the rule's isRuleValid clears it again when the rule
                    // stops applying, which allows a later registration.
                    mVideoViewTrackedInFullScreen = true;
                    Tracker.getInstance().registerTracker(mFullScreenPlayTrackRule, mPlayTrackRuleListener);
                    Tracker.getInstance().registerTracker(mFullScreenPauseTrackRule, mPauseTrackRuleListener);
                }
            });
        }
        else {
            Flog.p(android.util.Log.DEBUG, AbstractVideoManager.TAG, "Video view in full screen has been tracked already");
        }
    }

    /**
     * Start tracking video impressions for inline.
     */
    private void startTrackVideoViewInline() {
        if (!mVideoViewTracked) {

            FlurryAdModuleInternal.getInstance().postOnBackgroundHandler(new Runnable() {
                @Override
                public void run() {
                    mVideoViewTracked = true;
                    Tracker.getInstance().registerTracker(mPlayTrackRule, mPlayTrackRuleListener);
                    Tracker.getInstance().registerTracker(mPauseTrackRule, mPauseTrackRuleListener);
                }
            });
        }
        else {
            Flog.p(android.util.Log.DEBUG, AbstractVideoManager.TAG, "Video view has been tracked already");
        }
    }

    /**
     * Shared checks for the inline play and pause rules, all based on the ad unit's tracking view.
     */
    public abstract class PlayPauseTrackRule implements TrackRule {

        public boolean hasWindowFocus() {
            boolean hasWindowFocus = false;

            View videoView = mAdUnit.getTrackingViewForVideo();

            if ((videoView != null) && ViewUtils.hasWindowFocus(videoView)) {
                hasWindowFocus = true;
            }

            return hasWindowFocus;
        }

        @Override
        public boolean isRuleValid() {
            View videoView = mAdUnit.getTrackingViewForVideo();
            boolean ruleValid = true;

            if (videoView == null) {
                Flog.p(android.util.Log.DEBUG, AbstractVideoManager.TAG, "Tracking view is null");
                mVideoViewTracked = false;
                ruleValid = false;
            }

            // The rule stops applying once a non-looping video has completed, on error, or when
            // full screen takes over; clearing the flag lets a later play register the rules
            // again.
            if (((!autoLoopEnabled() && completed()) || inError() || inFullScreen())) {
                mVideoViewTracked = false;
                ruleValid = false;
            }

            return ruleValid;
        }

        public boolean visibleEnough() {
            boolean visibleEnough = false;

            View videoView = mAdUnit.getTrackingViewForVideo();
            // The visible percent is read even when the tracking view is null; the result is
            // compared with mMinimumVisiblePercent, which is -1 until set, so every view counts as
            // visible enough before setNativeVideoAd or setMinimumVisibilityPercent.
            int percent = ViewUtils.getVisiblePercent(videoView);

            if (percent >= mMinimumVisiblePercent) {
                visibleEnough = true;
            }

            return visibleEnough;
        }
    };

    /**
     * InLineVideoPlayer play track rule. Track play event for inline video when it has window focus
     * and is visible enough.
     */
    public final class PlayTrackRule extends PlayPauseTrackRule {
        @Override
        public boolean isRuleMatched() {
            // check if network is available
            boolean networkConnected = NetworkUtils.isNetworkConnected(getApplicationContext());

            if (!networkConnected) {
                return false;
            }

            // If video is not auto played and playback didn't previously pause
            if (!autoPlayEnabled() && !getVideoState().playbackPaused()) {
                return false;
            }

            boolean matched;
            // If video is not playing
            if (!completed() && !playing() && !inError() && hasWindowFocus() && visibleEnough()) {
                matched = true;
            }
            else {
                matched = false;
            }

            return matched;
        }
    }

    /**
     * InlineVideoPlayer pause track rule. Track pause event for inline video when it loses window
     * focus or is not visible enough.
     */
    public final class PauseTrackRule extends PlayPauseTrackRule {
        @Override
        public boolean isRuleMatched() {
            boolean matched;
            // Pauses only a playing video, when focus is lost or visibility falls below the
            // minimum percent.
            if (playing() && (!hasWindowFocus() || !visibleEnough())) {
                matched = true;
            }
            else {
                matched = false;
            }
            return matched;
        }
    }

    /**
     * Shared checks for the full screen rules, based on the full screen views supplied by the
     * subclass.
     */
    public abstract class FullScreenPlayPauseTrackRule implements TrackRule {
        public boolean hasWindowFocus() {
            boolean hasWindowFocus = false;

            View view = fullScreenContainer();

            if (view != null && ViewUtils.hasWindowFocus(view)) {
                hasWindowFocus = true;
            }

            return hasWindowFocus;
        }

        @Override
        public boolean isRuleValid() {
            boolean ruleValid = true;
            // Unlike the inline rule, completion ends full screen tracking even with auto loop
            // enabled.
            if (completed() || inError() || !inFullScreen()) {
                mVideoViewTrackedInFullScreen = false;
                ruleValid = false;
            }

            return ruleValid;
        }

        public boolean visibleEnough() {
            boolean visibleEnough = false;

            View videoView = fullScreenVideoContainer();
            int percent = ViewUtils.getVisiblePercent(videoView);
            if (percent >= mMinimumVisiblePercent) {
                visibleEnough = true;
            }

            return visibleEnough;
        }
    }

    /**
     * FullScreenVideoPlayer play track rule. Track play event for full screen video when it has
     * window focus and is visible enough.
     */
    public final class FullScreenPlayTrackRule extends FullScreenPlayPauseTrackRule {
        @Override
        public boolean isRuleMatched() {
            // first check if network is available
            boolean networkConnected = NetworkUtils.isNetworkConnected(getApplicationContext());

            if (!networkConnected) {
                return false;
            }

            boolean matched;
            // inFullScreen is checked again here because the rule may be evaluated after leaving
            // full screen but before isRuleValid drops it.
            if (!completed() && !playing() && !inError() && inFullScreen() && hasWindowFocus()
                    && visibleEnough()) {
                matched = true;
            }
            else {
                matched = false;
            }

            return matched;
        }
    }

    /**
     * FullScreenVideoPlayer pause track rule. Track pause event for full screen video when it loses
     * window focus or is not visible enough.
     */
    public final class FullScreenPauseTrackRule extends FullScreenPlayPauseTrackRule {
        @Override
        public boolean isRuleMatched() {
            boolean matched;
            if (playing() && inFullScreen() && (!hasWindowFocus() || !visibleEnough())) {
                matched = true;
            }
            else {
                matched = false;
            }
            return matched;
        }
    }

}
