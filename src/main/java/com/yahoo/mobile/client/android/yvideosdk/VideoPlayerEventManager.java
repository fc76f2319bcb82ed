/*
 * Turns the player's load, playback, buffering, seek, scrub and window callbacks into a single
 * integer playback status, and reports each change to an EventListener. The state is shared by
 * every callback: the last reported status, the current content type with a flag for whether it
 * changed, and a suppression flag that blocks reports while scrubbing. Status changes go through
 * setPlaybackStatus. It reports only when the value or the content type differs, then
 * dispatchPlaybackStatusChanged clears the change flag. Position, window and metadata callbacks
 * are forwarded on every call, whatever the status or suppression.
 */
package com.yahoo.mobile.client.android.yvideosdk;

import android.annotation.SuppressLint;
import android.net.Uri;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem;
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;
import com.dratemex.mobile.client.android.player.PlaybackParameters;
import com.dratemex.mobile.client.android.player.listeners.PlayerEventListener;
import com.dratemex.mobile.client.android.player.listeners.PlaybackStateListener;
import com.dratemex.mobile.client.android.player.listeners.PlayerMetricsListener;
import com.yahoo.mobile.client.android.yvideosdk.callback.YFrameListener;
import com.yahoo.mobile.client.android.yvideosdk.callback.YVideoListener;
import com.yahoo.mobile.client.android.yvideosdk.callback.YVideoLoadListener;
import com.yahoo.mobile.client.android.yvideosdk.callback.YVideoScrubEventListener;
import com.yahoo.mobile.client.android.yvideosdk.ui.controller.WindowStateChangeListener;
import com.yahoo.mobile.client.share.logging.Log;

import com.dratemex.mobile.client.android.player.error.PlayerError;

import java.util.Map;

class VideoPlayerEventManager implements YVideoLoadListener, PlayerEventListener, PlayerMetricsListener,
        YVideoScrubEventListener, WindowStateChangeListener, PlaybackStateListener {

    private static final String TAG = VideoPlayerEventManager.class.getSimpleName();

    private final EventListener mEventListener;

    private final YVideoToolboxWithActivity mVideoToolbox;

    /**
     * Last status reported to the listener; while suppressed, new values are dropped rather than
     * stored, so this keeps the value reported before suppression.
     */
    private int mPlaybackStatus;

    @Nullable
    private String mContentType;

    /**
     * Set by setContentType and cleared only when a status is dispatched, so an unchanged status
     * can still be reported once after the type changes.
     */
    private boolean mContentTypeChanged;

    /**
     * Turned on by onScrubStart; only initialize, onLoadStart, onPlaybackFatalErrorEncountered and
     * onSeekComplete (from status 5) turn it off.
     */
    private boolean mSuppressPlaybackStatusChanges;

    /**
     * Optional; onFrame ignores frames while it is null.
     */
    private YFrameListener mFrameListener;

    public interface EventListener {
        void onPlaybackStatusChanged(int playbackStatus, @Nullable String contentType, @Nullable String... contentId);

        void onPlaybackPositionChanged(long playbackPosition, String contentType);

        void onWindowStateChanged(YVideoPlayer.WindowState windowState);

        void onWindowStateChanging(YVideoPlayer.WindowState windowStateFrom);

        void onVideoMetadataAvailable(Map<String, Object> mediaMetadata);

        void setVideoListener(YVideoListener listener);
    }

    public VideoPlayerEventManager(EventListener eventListener, YVideoToolboxWithActivity videoToolbox) {
        this(eventListener, videoToolbox, 0);
    }

    /**
     * Sets the starting status without dispatching, so the first report happens only when a
     * different value arrives.
     */
    public VideoPlayerEventManager(EventListener eventListener, YVideoToolboxWithActivity videoToolbox, int initialPlaybackStatus) {
        mEventListener = eventListener;
        mVideoToolbox = videoToolbox;
        mPlaybackStatus = initialPlaybackStatus;
    }

    public void initialize(boolean fullScreenVideo) {
        setSuppressPlaybackStatusChanges(false);
        // Lifts suppression first so the reset can get through; if the status already equals the
        // target and the type is unchanged, nothing is reported.
        setPlaybackStatus(fullScreenVideo ? 6 : 0);
    }

    @VisibleForTesting
    public void setPlaybackStatus(int playbackStatus, String... contentId) {
        // A different playback status has to be resolved so as to not callback multiple times with the same value.
        boolean statusChanged = mPlaybackStatus != playbackStatus;

        // Don't dispatch status changes that occur while in the middle of Scrubbing
        if (!mSuppressPlaybackStatusChanges && (statusChanged || mContentTypeChanged)) {
            // Example: stored 3, content type changed, call with 3 again: dispatches once and
            // clears the flag, so an immediate repeat of 3 dispatches nothing.
            mPlaybackStatus = playbackStatus;
            dispatchPlaybackStatusChanged(contentId);
        }
    }

    @SuppressLint("WrongConstant")
    private void dispatchPlaybackStatusChanged(String... contentId) {
        Log.b(TAG, "dispatchPlaybackStatusChanged - " + YVideoPlaybackStatus.toString(mPlaybackStatus) + ", contentType=" + mContentType);

        // Cleared before the listener runs, so a status change made from inside the listener is
        // judged against the new state.
        mContentTypeChanged = false; // reset for the next update

        mEventListener.onPlaybackStatusChanged(mPlaybackStatus, mContentType, contentId);
    }

    @VisibleForTesting
    public void setSuppressPlaybackStatusChanges(boolean suppressPlaybackStatusChanges) {
        mSuppressPlaybackStatusChanges = suppressPlaybackStatusChanges;
    }

    public void setVideoListener(YVideoListener listener) {
        mEventListener.setVideoListener(listener);
    }

    @Override
    public void onLoadStart(String contentType) {
        // Unsuppress before setting status 1, and set the type first so the change flag lets
        // status 1 be reported even when it is already 1.
        Log.b(TAG, "onReplay - " + contentType);
        setSuppressPlaybackStatusChanges(false);
        setContentType(contentType);
        setPlaybackStatus(1);
    }

    @Override
    public void onSeekStart(long fromPosition, long toPosition) {

    }

    @Override
    public void onSeekComplete(long position) {
        Log.b(TAG, "onSeekComplete to " + position);
        // Only a seek that started from a scrub (status 5) ends suppression; a seek without a
        // preceding scrub leaves status alone.
        if (mPlaybackStatus == 5) {
            setSuppressPlaybackStatusChanges(false);
            // status should be Playing or Paused before Seeking
            setPlaybackStatus(resolveCurrentPlaybackStatus());
        }
    }

    @Override
    public void onScrubStart(int position) {
        Log.b(TAG, "onScrubStart at " + position);
        // Order matters: status 5 is dispatched before suppression starts, and with the two lines
        // swapped it would be dropped.
        setPlaybackStatus(5);
        setSuppressPlaybackStatusChanges(true);
    }

    @Override
    public void onScrubEnd(int position) {

    }

    @Override
    public void onWindowStateChanged(YVideoPlayer.WindowState newWindowState) {
        Log.b(TAG, "onWindowStateChanged to " + newWindowState);
        mEventListener.onWindowStateChanged(newWindowState);
    }

    @Override
    public void onWindowStateChanging(YVideoPlayer.WindowState windowStateFrom) {
        Log.b(TAG, "onWindowStateChanging to " + windowStateFrom);
        mEventListener.onWindowStateChanging(windowStateFrom);
    }

    public void setFrameListener(YFrameListener frameListener) {
        mFrameListener = frameListener;
    }

    /**
     * This and the other empty callbacks below change no status and notify no listener.
     */
    @Override
    public void onAudioChanged(long mediaStartTimeMs, float previousVolume, float volume) {

    }

    @Override
    public void onPlayerSizeAvailable(long mediaStartTimeMs, long mediaSizeBytes) {

    }

    @Override
    public void onSizeAvailable(long mediaStartTimeMs, long mediaSizeBytes) {

    }

    @Override
    public void onNetworkRequestCompleted(Uri requestUri, long mediaStartTimeMs, long requestTimeMs) {

    }

    @Override
    public void onStall() {

    }

    @Override
    public void onStallTimedOut(long stallDurationMs, long currentBitrate, long switchToBitrate) {

    }

    @Override
    public void onPlaybackBegun() {

    }

    @Override
    public void onRenderedFirstFrame() {

    }

    @Override
    public void onFatalErrorRetry() {

    }

    @Override
    public void onPrepared() {
        Log.b(TAG, "onPrepared");
        // During an ad the previous content type is kept, so reports made while the ad plays carry
        // the last non-ad type.
        if (!mVideoToolbox.isCurrentStreamAnAd()) {
            setContentType(mVideoToolbox.getContentType());
        }
        setPlaybackStatus(2);
    }

    @Override
    public void onInitializing() {

    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onPreparing() {

    }

    @Override
    public void onPlaying() {
        Log.b(TAG, "onPlaying");
        // Status 1 is set by onLoadStart and left only by onPrepared (2), an interruption,
        // completion or a fatal error, so play and pause events in between are ignored.
        if (mPlaybackStatus != 1) {
            // will be playing so long as it isn't in the process of loading a new video
            setPlaybackStatus(3);
        }
    }

    @Override
    public void onPaused() {
        Log.b(TAG, "onPaused");
        if (mPlaybackStatus != 1) {
            // will be paused so long as it isn't in the process of loading a new video
            setPlaybackStatus(4);
        }
    }

    @Override
    public void onIdle() {

    }

    @Override
    public void onBufferStart() {
        Log.b(TAG, "onBufferStart");
        if (mPlaybackStatus != 1) {
            // Ignored while loading, as in onPlaying; status 7 is undone only by onBufferComplete
            // or by another status change.
            setPlaybackStatus(7);
        }
    }

    @Override
    public void onBufferComplete() {
        Log.b(TAG, "onBufferComplete");
        // If another status replaced 7 during buffering, that newer status is kept.
        if (mPlaybackStatus == 7) {
            // status should be Playing or Paused before BUFFERING
            setPlaybackStatus(resolveCurrentPlaybackStatus());
        }
    }

    @Override
    public void onPlayInterrupted() {
        Log.b(TAG, "onPlayInterrupted");
        // Not guarded by status or suppression here; while scrubbing, setPlaybackStatus still
        // drops it.
        setPlaybackStatus(8);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onPlayTimeChanged(long playTime, long maxPlayTime) {
        Log.b(TAG, "onPlayTimeChanged playTime=" + playTime + ", maxPlayTime=" + maxPlayTime);

        // Sent on every tick with no change check, so the listener receives repeated positions.
        mEventListener.onPlaybackPositionChanged(playTime, mContentType);
    }

    @Override
    public void onPlaybackFatalErrorEncountered(String vdmsErrorCode, String nativeCode) {
        Log.b(TAG, "onPlaybackFatalErrorEncountered");
        // Suppression is lifted so the error status -1 is reported even in the middle of a scrub.
        setSuppressPlaybackStatusChanges(false);
        setPlaybackStatus(-1);
    }

    @Override
    public void onPlaybackNonFatalErrorEncountered(String s, String s1) {
        Log.b(TAG, "onPlaybackNonFatalErrorEncountered");
    }

    @Override
    public void onPlayIncomplete() {
    }

    @Override
    public void onPlayIncomplete(MediaItem mediaItem, BreakItem breakItem) {
    }

    @Override
    public void onPlayComplete() {
        Log.b(TAG, "onPlayComplete");
        // The same value initialize uses for full-screen video.
        setPlaybackStatus(6);
    }

    @Override
    public void onPlayerErrorEncountered(PlayerError error) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onFrame() {
        if (mFrameListener != null) {
            mFrameListener.onFrame();
        }
    }

    @Override
    public void onPlayRequest() {

    }

    @Override
    public void onCachedPlaylistAvailable(boolean p0) {

    }

    @Override
    public void onContentChanged(int p0, MediaItem p1, BreakItem p2) {

    }

    @Override
    public void onContentSkipped(MediaItem p0, MediaItem p1) {

    }

    @VisibleForTesting
    public void setContentType(String contentType) {
        // Null-safe inequality: null to "x" is true, "x" to "x" is false, "x" to null is true. The
        // flag is replaced rather than accumulated, so setting the old value back before a
        // dispatch clears it.
        boolean contentTypeChanged = mContentType != null && !mContentType.equals(contentType)
                || contentType != null && !contentType.equals(mContentType);
        mContentType = contentType;
        mContentTypeChanged = contentTypeChanged;
    }

    @Override
    public void onVideoMetadataAvailable(Map<String, Object> mediaMetadata) {
        Log.b(TAG, "onMetadataAvailable");
        mEventListener.onVideoMetadataAvailable(mediaMetadata);
    }

    /**
     * Used when buffering or seeking ends.
     * @return the status that follows from whether the player will play when ready
     */
    private int resolveCurrentPlaybackStatus() {
        // Shared by onBufferComplete and onSeekComplete: 3 when the player will play once ready,
        // otherwise 4, the values onPlaying and onPaused set.
        return mVideoToolbox.getWillPlayWhenReady() ? 3 : 4;
    }

    @VisibleForTesting
    public String getContentType() {
        return mContentType;
    }

    public int getPlaybackStatus() {
        return mPlaybackStatus;
    }

    @VisibleForTesting
    public boolean isSuppressingPlaybackStatusChanges() {
        return mSuppressPlaybackStatusChanges;
    }
}
