package com.yahoo.mobile.client.android.yvideosdk.ui;

import android.content.Context;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem;
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;
import com.dratemex.mobile.client.android.player.listeners.PlayTimeAdapter;
import com.dratemex.mobile.client.android.player.listeners.PlayTimeListener;
import com.dratemex.mobile.client.android.player.listeners.PlaybackEventAdapter;
import com.dratemex.mobile.client.android.player.listeners.PlaybackEventListener;
import com.dratemex.mobile.client.android.player.listeners.QoSEventListener;
import com.yahoo.mobile.client.android.yvideosdk.R;
import com.yahoo.mobile.client.android.yvideosdk.YVideoPlayer;
import com.yahoo.mobile.client.android.yvideosdk.YVideoPlayerControlOptions;
import com.yahoo.mobile.client.android.yvideosdk.YVideoSdk;
import com.yahoo.mobile.client.android.yvideosdk.infrastructure.accessibility.YAccessibilityUtil;
import com.yahoo.mobile.client.android.yvideosdk.infrastructure.closed_captions.YSystemClosedCaptionSupport;
import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.ContentController;
import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.TransportController;
import com.yahoo.mobile.client.android.yvideosdk.util.YTimeTextFormatter;

import io.embrace.android.embracesdk.ViewSwazzledHooks;

/**
 * Controller responsible for updating YPlaybackView to reflect the state from media playback / content.
 *
 * The YPlaybackViewController's responsibilities include:
 *
 *   - Updating the play/pause, close captioning, etc., buttons depending on if there's video content /
 *     media playback state changes.
 */
@Deprecated
public abstract class YPlaybackViewController<YVideoView extends YPlaybackView> {

    private final YVideoView mVideoView;

    /** Accessibility utilities for setting up accessibility related text. */
    private final YAccessibilityUtil mAccessibilityUtil;

    private ContentController mContentController;
    private TransportController mTransportController;
    private VideoPresentationInstrumentationListener mInstrumentationListener;

    private boolean mIsClosedCaptionEnabled;
    private boolean mIsClosedCaptionAvailable;

    // Listeners
    /** Listener for various media playback events */
    private final PlaybackEventListener mPlaybackEventListener = new PlaybackEventListenerInternal();
    /** Listener for quality of service event data */
    private final QoSEventListener mQoSEventListener = new QoSEventListenerInternal();
    /** Listener for playback position changes for updating play time progress */
    private final PlayTimeListener mPlaybackPlayTimeChangedListener =
            new PlaybackPlayTimeChangedListenerInternal();

    // Click Listeners
    private final ChromeToggleClickListener mChromeToggleClickListener = new ChromeToggleClickListener();

    /**
     * Listener for media playback events.
     */
    public class PlaybackEventListenerInternal extends PlaybackEventAdapter {
        @Override
        public void onPreparing() {
            // Preparing, idle and initializing all show the loading indicator; prepared, playing
            // and play-time updates clear it.
            peekVideoView(YPlaybackViewController.this).setLoading(true);
        }

        @Override
        public void onPrepared() {
            peekVideoView(YPlaybackViewController.this).setLoading(false);
            // Liveness is read again on each state change because the content controller can be
            // replaced between items.
            peekVideoView(YPlaybackViewController.this).setIsVideoLive(isVideoLive());
        }

        @Override
        public void onPlaying() {
            super.onPlaying();
            peekVideoView(YPlaybackViewController.this).setLoading(false);
            peekVideoView(YPlaybackViewController.this).setIsVideoLive(isVideoLive());
            peekVideoView(YPlaybackViewController.this).setPlaying();

            // Subclasses overriding invalidateControlViews are told the button should show pause
            // (0).
            invalidateControlViews(0);
        }

        @Override
        public void onAudioChanged(final long mediaTimeMsec, final float oldVolume, final float newVolume) {

            // A volume below 0.0001 counts as muted, so a value that is near zero but not exactly
            // zero still shows the muted state.
            final boolean isMuted = (newVolume < 0.0001);

            if (isMuted) {
                // Mute button state 0 means muted and 1 means unmuted, the same mapping
                // updateMuteState uses.
                peekVideoView(YPlaybackViewController.this).setMuteUnmuteButtonState(0);
                invalidateMuteControlViews(0);
            } else {
                peekVideoView(YPlaybackViewController.this).setMuteUnmuteButtonState(1);
                invalidateMuteControlViews(1);
            }
        }

        @Override
        public void onPaused() {
            peekVideoView(YPlaybackViewController.this).setPaused();
            invalidateControlViews(1);
        }

        @Override
        public void onIdle() {
            peekVideoView(YPlaybackViewController.this).setLoading(true);
        }

        @Override
        public void onInitializing() {
            peekVideoView(YPlaybackViewController.this).setLoading(true);
        }

        @Override
        public void onPlayComplete() {
            // Completion marks the view as completed and resets the controls to the play state
            // (1).
            notifyPlayComplete();
        }

        @Override
        public void onPlayIncomplete(MediaItem mediaItem, BreakItem breakItem) {
            /* no op */
        }
    }

    /**
     * Listener for playback QoS events.
     */
    public class QoSEventListenerInternal implements QoSEventListener {
        @Override
        public void onBufferStart() {
            peekVideoView(YPlaybackViewController.this).setBuffering(true);
        }

        @Override
        public void onBufferComplete() {
            peekVideoView(YPlaybackViewController.this).setBuffering(false);
        }

        @Override
        public void onSeekStart(long seekPosition, long fromPosition) {
            peekVideoView(YPlaybackViewController.this).setSeeking(true);
        }

        @Override
        public void onSeekComplete(long newPosition) {
            peekVideoView(YPlaybackViewController.this).setSeeking(false);
        }
    }

    /**
     * Listener for updating the video view on playback position changes.
     */
    public class PlaybackPlayTimeChangedListenerInternal
            extends PlayTimeAdapter {
        @Override
        public void onPlayTimeChanged(final long positionMsec, final long durationMsec) {
            super.onPlayTimeChanged(positionMsec, durationMsec);
            notifyPlayTimeChanged(positionMsec, durationMsec);

            // Each position tick also clears loading, so a missed onPrepared or onPlaying still
            // removes the spinner once time advances.
            peekVideoView(YPlaybackViewController.this).setIsVideoLive(isVideoLive());
            peekVideoView(YPlaybackViewController.this).setLoading(false);
        }
    }

    public class ChromeToggleClickListener implements YPlaybackView.ChromeToggleClickListener {
        @Override
        public void onChromeToggled(final boolean isVisible) {
            // The instrumentation listener is optional; a chrome toggle is logged only when one is
            // set.
            if (peekInstrumentationListener(YPlaybackViewController.this) != null) {
                peekInstrumentationListener(YPlaybackViewController.this).logChromeToggle(isVisible);
            }
        }
    }

    public class PlayPauseButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            ViewSwazzledHooks.OnClickListener._preOnClick(this, view);
            // Button state 1 means the button currently offers play; a tap issues play and flips
            // it to 0. Any other state is treated as pause.
            if (getVideoView().getPlayPauseButtonState() == 1) {
                // Play the video
                if (issuePlay()) {
                    // Video is playing, change button state
                    getVideoView().setPlayPauseButtonState(0);
                }
                // Event Tracking
                if (hasInstrumentationListener()) {
                    getInstrumentationListener().logPlayPauseTap(true);
                }
            } else {
                // Pause the video
                if (issuePause()) {
                    // Video is paused, change button state
                    getVideoView().setPlayPauseButtonState(1);
                }
                // Event Tracking
                if (hasInstrumentationListener()) {
                    getInstrumentationListener().logPlayPauseTap(false);
                }
            }
        }
    }

    /**
     * @param videoView Video view.
     * @param accessibilityUtil Accessibility utilities for setting content-descriptions of UI
     *                          elements.
     */
    public YPlaybackViewController(@NonNull final YVideoView videoView,
            @NonNull final YAccessibilityUtil accessibilityUtil) {
        mAccessibilityUtil = accessibilityUtil;
        mVideoView = videoView;
        // The chrome-toggle listener is attached once at construction and lives as long as the
        // controller.
        mVideoView.setChromeToggleClickListener(mChromeToggleClickListener);
    }

    /**
     * @param listener Closed caption view click-listener.
     */
    public void setClosedCaptionViewClickListener(@Nullable final View.OnClickListener listener) {
        mVideoView.setClosedCaptionsToggleClickListener(listener);
    }

    /**
     * @param listener Pop-out view click-listener.
     */
    public void setPopOutViewClickListener(@Nullable final View.OnClickListener listener) {
        // Pop-out, cast and multi-audio listeners exist only on YVideoViewImpl; for other view
        // types these setters do nothing.
        if (mVideoView instanceof YVideoViewImpl) {
            ((YVideoViewImpl) mVideoView).setPopOutClickListener(listener);
        }
    }

    /**
     * @param listener Cast view click-listener.
     */
    public void setCastViewClickListener(@Nullable final View.OnClickListener listener) {
        if (mVideoView instanceof YVideoViewImpl) {
            ((YVideoViewImpl) mVideoView).setCastClickListener(listener);
        }
    }

    /**
     * @param multiAudioViewClickListener Multi audio track click-listener.
     */
    public void setMultiAudioTrackListener(@Nullable final View.OnClickListener multiAudioViewClickListener) {
        if (mVideoView instanceof YVideoViewImpl) {
            ((YVideoViewImpl)mVideoView).setMultiAudioTrackButtonListener(multiAudioViewClickListener);
        }
    }

    /**
     * Sets the mute/unmute button click listener.
     */
    public void setMuteUnmuteClickListener(final View.OnClickListener muteUnmuteClickListener) {
        // The view field is final and is set in the constructor, so this null check only matters
        // when a null view was passed in.
        if (getVideoView() != null) {
            getVideoView().setMuteUnmuteButtonClickListener(muteUnmuteClickListener);
        }
    }

    /**
     * Enables visibility on all views related to multiple audio tracks.
     *
     * @param visibility View visibility.
     */
    public void setMultiAudioTrackAvailable(final boolean visibility) {
        // The control views are invalidated afterwards so the new audio-track visibility takes
        // effect right away.
        getVideoView().setMultiAudioTrackEnable(visibility);
        getVideoView().invalidateControlViews();
    }

    /**
     * Remember that closed captions is available.
     *
     * @param isAvailable {@code true} closed captions is available for the same stream
     */
    public void setClosedCaptionAvailable(final boolean isAvailable) {
        // Availability is stored unconditionally; updateContentState later overwrites it from the
        // content controller.
        mIsClosedCaptionAvailable = isAvailable;
        invalidateClosedCaption();
    }

    /**
     * Handle user change in closed captioning state.
     *
     * @param isClosedCaptionEnabled {@code true} closed captions are desired
     */
    public void setClosedCaptionEnabled(final boolean isClosedCaptionEnabled) {

        // Unchanged values return early, so repeated calls with the same setting do not redraw the
        // toggle.
        if (mIsClosedCaptionEnabled != isClosedCaptionEnabled) {
            mIsClosedCaptionEnabled = isClosedCaptionEnabled;
            invalidateClosedCaption();
        }
    }

    /**
     * Update the view to be in sync with the state of the transport controller.
     */
    public void updateTransportState() {

        final TransportController transportController = getTransportController();

        if (transportController != null) {
            // willPlayWhenReady counts as playing, so a player that is still preparing with play
            // pending shows the playing state instead of paused.
            final boolean isPlayable = transportController.isPlaying() || transportController.willPlayWhenReady();

            if (isPlayable) {
                mVideoView.setLoading(false);
                mVideoView.setIsVideoLive(isVideoLive());
                mVideoView.setPlaying();
                // Argument 0 is passed for the playing state and 1 for paused or completed,
                // matching the listener callbacks.
                invalidateControlViews(0);
            } else {
                invalidateControlViews(1);
            }

            // The position and duration are pushed even when nothing is playing, so the progress
            // bar and remaining time match the transport after a resync.
            notifyPlayTimeChanged(transportController.getCurrentPlayTime(), transportController.getDuration());
        }
    }

    /**
     * Called to determine if a content item is a live event.
     *
     * @return  {@code true} if this player is playing a live event
     */
    public boolean isVideoLive() {
        final ContentController contentController = getContentController();
        // Without a content controller the video is treated as not live.
        return (contentController != null && contentController.isLive());
    }

    /**
     * Called when the user has tapped a control to issue the 'play' command.
     *
     * @return {@code true} if this control responded to this action
     */
    public boolean issuePlay() {
        final TransportController transportController = getTransportController();
        // Returns false when no transport controller is set, so the caller leaves the button state
        // unchanged.
        return (transportController != null && transportController.play());
    }

    /**
     * Called when the user has tapped a control to issue the 'pause' command.
     *
     * @return {@code true} if this control responded to this action
     */
    public boolean issuePause() {
        final TransportController transportController = getTransportController();
        return (transportController != null && transportController.pause());
    }

    public void notifyPlayComplete() {
        mVideoView.setCompleted();
        invalidateControlViews(1);
    }

    /**
     * Called to inform the view of the current playback position.
     *
     * @param positionMsec Current position in the media stream.
     * @param durationMsec Duration of the media stream.
     */
    public void notifyPlayTimeChanged(final long positionMsec, final long durationMsec) {

        // Update the view.
        mVideoView.setProgressMax((int) durationMsec);
        mVideoView.setProgress((int) positionMsec);
        invalidateTimeRemaining(positionMsec, durationMsec);
    }

    private void invalidateClosedCaption() {

        // Captions show as on (1) or off (0) only when the stream has captions and the system
        // supports them; otherwise state -1 is set and the content description is left as it was.
        if (mIsClosedCaptionAvailable && getClosedCaptionSupport().isSystemClosedCaptionsSupported()) {
            mVideoView.setClosedCaptionState(mIsClosedCaptionEnabled
                    ? 1 : 0);
            mAccessibilityUtil.setContentDescriptionClosedCaptions(
                    mVideoView.getClosedCaptionsToggle(), mIsClosedCaptionEnabled);
        } else {
            mVideoView.setClosedCaptionState(-1);
        }
    }

    /**
     * This base implementation is empty; subclasses update their own controls here and must call
     * super.
     */
    @CallSuper
    public void invalidateControlViews(final int playButtonState) {

    }

    @CallSuper
    public void invalidateTimeRemaining(final long playTimeMsec, final long durationMsec) {

        final View durationView = mVideoView.getTimeRemaining();
        if (durationView != null) {
            mVideoView.setTimeRemaining(YTimeTextFormatter.formatTimeRemaining(playTimeMsec, durationMsec));

            final Context context = durationView.getContext();
            // The zero string from resources fills the hours slot, and also the minutes slot when
            // minutes are null, so the spoken description always has three parts.
            final String hrs = context.getString(R.string.yahoo_videosdk_acc_string_zero);

            // The three branches cover, in order: minutes without hours, seconds only, and hours
            // present. When hours are null and minutes are non-null, the first branch wins; hours
            // present always falls to the last.
            if (YTimeTextFormatter.getTimeRemainingForAccessibilityHours(playTimeMsec, durationMsec) == null
                    && YTimeTextFormatter.getTimeRemainingForAccessibilityForMinutes(playTimeMsec, durationMsec) != null) {
                mAccessibilityUtil.setContentDescriptionTimeRemaining(durationView, hrs,
                        YTimeTextFormatter.getTimeRemainingForAccessibilityForMinutes(playTimeMsec, durationMsec),
                        YTimeTextFormatter.getTimeRemainingForAccessibilityForSeconds(playTimeMsec, durationMsec));
            } else if (YTimeTextFormatter.getTimeRemainingForAccessibilityHours(playTimeMsec, durationMsec) == null
                    && YTimeTextFormatter.getTimeRemainingForAccessibilityForMinutes(playTimeMsec, durationMsec) == null) {
                mAccessibilityUtil.setContentDescriptionTimeRemaining(durationView, hrs,
                        hrs,
                        YTimeTextFormatter.getTimeRemainingForAccessibilityForSeconds(playTimeMsec, durationMsec));
            } else if (YTimeTextFormatter.getTimeRemainingForAccessibilityHours(playTimeMsec, durationMsec) != null) {
                mAccessibilityUtil.setContentDescriptionTimeRemaining(durationView,
                        YTimeTextFormatter.getTimeRemainingForAccessibilityHours(playTimeMsec, durationMsec),
                        YTimeTextFormatter.getTimeRemainingForAccessibilityForMinutes(playTimeMsec, durationMsec),
                        YTimeTextFormatter.getTimeRemainingForAccessibilityForSeconds(playTimeMsec, durationMsec));
            }
        }
    }

    /**
     * Refetch and update the state of the mute button.
     */
    public void updateMuteState() {

        final ContentController contentController = getContentController();
        if (contentController != null) {
            final int state =
                    (contentController.isMuted()) ? 0 : 1;
            mVideoView.setMuteUnmuteButtonState(state);
        }
    }

    /**
     * Updates the dynamic metadata from the content, such as whether closed captions are available.
     *
     * Call this when dynamic metadata changes during playback to ensure that the view has up to date
     * metadata.
     */
    public void updateContentState() {

        final ContentController content = getContentController();
        if (content != null) {
            // Caption availability follows the current content, replacing any value set through
            // setClosedCaptionAvailable.
            mIsClosedCaptionAvailable = content.hasCaptions();
            invalidateClosedCaption();
            updateMuteState();
        }
    }

    @CallSuper
    public void invalidateMuteControlViews(final int buttonState) {

    }

    /**
     * @param listener View click-listener.
     */
    public void setFullScreenViewClickListener(@Nullable final View.OnClickListener listener) {
        mVideoView.setFullScreenToggleClickListener(listener);
    }

    /**
     * Sets the view state to be the state it's currently on.
     * @param windowState  Current window state.
     */
    public void setWindowState(@NonNull final YVideoPlayer.WindowState windowState) {

        mVideoView.setWindowState(windowState);

        // Only FULLSCREEN and WINDOWED update the toggle's content description; any other state
        // leaves it unchanged.
        if (windowState == YVideoPlayer.WindowState.FULLSCREEN) {
            mAccessibilityUtil.setContentDescriptionFullscreen(mVideoView.getFullScreenToggle());
        } else if (windowState == YVideoPlayer.WindowState.WINDOWED) {
            mAccessibilityUtil.setContentDescriptionWindowed(mVideoView.getFullScreenToggle());
        }
    }

    /**
     * Sets player control options for the player.
     *
     * @param options Player control options.
     */
    public void setPlayerControlOptions(@NonNull final YVideoPlayerControlOptions options) {
        getVideoView().setPlayerControlOptions(options);
    }

    /**
     * Sets full screen player control options for the player.
     *
     * @param options Full screen player control options.
     */
    public void setFullScreenPlayerControlOptions(@NonNull final YVideoPlayerControlOptions options) {
        getVideoView().setFullScreenPlayerControlOptions(options);
    }

    /**
     * Gets the maximum playable time of the video.
     */
    public long getMaxPlayTime() {
        // The playable limit is the same as the seekable limit, which is the transport duration.
        return getMaxSeekTime();
    }

    /**
     * Gets the maximum seekable time of the video.
     */
    public long getMaxSeekTime() {
        final TransportController transportController = getTransportController();
        // Returns 0 when no transport controller is attached.
        return transportController != null ? transportController.getDuration() : 0;
    }

    public YVideoPlayerControlOptions getPlayerControlOptions(final YVideoPlayer.WindowState windowState) {
        // The requested window state is written to the view before the options are read, so the
        // call changes the view's window state.
        getVideoView().setWindowState(windowState);
        return getVideoView().getControlOptionsForWindowState();
    }

    // Getters & Setters
    @VisibleForTesting
    public YSystemClosedCaptionSupport getClosedCaptionSupport() {
        // Goes through the SDK singleton so tests can override this method and supply their own
        // support object.
        return YVideoSdk.getInstance().getClosedCaptionSupport();
    }

    public YAccessibilityUtil getAccessibilityUtil() {
        return mAccessibilityUtil;
    }

    public ChromeToggleClickListener getChromeToggleClickListener() {
        return mChromeToggleClickListener;
    }

    public ContentController getContentController() {
        return mContentController;
    }

    public void setContentController(final ContentController contentController) {
        mContentController = contentController;
    }

    public TransportController getTransportController() {
        return mTransportController;
    }

    public void setTransportController(final TransportController transportController) {
        mTransportController = transportController;
    }

    public VideoPresentationInstrumentationListener getInstrumentationListener() {
        return mInstrumentationListener;
    }

    public void setInstrumentationListener(
            final VideoPresentationInstrumentationListener instrumentationListener) {
        mInstrumentationListener = instrumentationListener;
    }

    public boolean hasInstrumentationListener() {
        return (mInstrumentationListener != null);
    }

    public PlaybackEventListener getPlaybackEventListener() {
        return mPlaybackEventListener;
    }

    public QoSEventListener getQoSEventListener() {
        return mQoSEventListener;
    }

    public PlayTimeListener getPlaybackPlayTimeChangedListener() {
        return mPlaybackPlayTimeChangedListener;
    }

    public YVideoView getVideoView() {
        return mVideoView;
    }

    /**
     * These static accessors let the inner listener classes reach the private fields of the
     * enclosing instance.
     */
    public static VideoPresentationInstrumentationListener peekInstrumentationListener(YPlaybackViewController instance) {
        return instance.mInstrumentationListener;
    }

    public static YPlaybackView peekVideoView(YPlaybackViewController instance) {
        return instance.mVideoView;
    }
}
