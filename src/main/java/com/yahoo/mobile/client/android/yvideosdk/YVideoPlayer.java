package com.yahoo.mobile.client.android.yvideosdk;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.yvideosdk.callback.YFrameListener;
import com.yahoo.mobile.client.android.yvideosdk.callback.YVideoListener;
import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.FullscreenPresentation;
import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.InlineVideoPresentation;
import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.VideoPresentation;
import com.yahoo.mobile.client.share.logging.Log;

import java.lang.ref.WeakReference;

/**
 * The video playback and event callback API.
 */
@Deprecated
public class YVideoPlayer {
    private static final String TAG = YVideoPlayer.class.getSimpleName();
    private final YVideoToolboxWithActivity mToolbox;
    private VideoPlayerEventManager mEventManager;

    /**
     * Factory class that creates a player for a toolbox.
     */
    public static class Factory {
        /**
         * The player and its event manager refer to each other, so the player is built first, the
         * listener wraps it, and the manager is attached last through setEventManager, which also
         * registers the manager on the toolbox.
         */
        public static YVideoPlayer createPlayer(YVideoToolboxWithActivity toolbox) {
            YVideoPlayer player = new YVideoPlayer(toolbox);
            YVideoPlayerEventManagerListener listener = new YVideoPlayerEventManagerListener(player);
            VideoPlayerEventManager eventManager = new VideoPlayerEventManager(listener, toolbox);
            player.setEventManager(eventManager);
            return player;
        }
    }

    private YVideoPlayer(YVideoToolboxWithActivity toolbox) {
        mToolbox = toolbox;
    }

    /**
     * Needs mEventManager set; called only from setEventManager, so every toolbox listener
     * receives the same manager instance.
     */
    private void registerVideoEventListeners(){
        mToolbox.setVideoLoadListener(mEventManager);
        mToolbox.getPlaybackEventListener().registerListener(mEventManager);
        mToolbox.getQosEventListener().registerListener(mEventManager);
        mToolbox.getPlaybackPlayTimeChangedListener().registerListener(mEventManager);
        mToolbox.getVideoScrubEventListener().registerListener(mEventManager);
    }

    /**
     * Captures the state of the current video.
     * @return A YVideoState object representing the current state of the video.
     */
    public YVideoState captureVideoState() {
        // A null image stash means no bitmap is stored or fetched for this captured state.
        return mToolbox.captureVideoState(null, 0);
    }

    /**
     * Allows user to capture the current video state.
     * @param imageManager the image creator called back when the state is captured.
     * @return A YVideoState object representing the current state of the video.
     */
    public YVideoState captureVideoState(YVideoStateImageManager imageManager) {
        // The proxy holds the player weakly, so a captured state does not keep this player alive;
        // once the player is collected, image get returns null and put does nothing.
        return mToolbox.captureVideoState(new ImageStashProxy(imageManager, this), 0);
    }

    /**
     * Initializes the event manager, telling it whether playback may be reloaded.
     * @param allowReload Indicates if playback may be reloaded.
     */
    public void allowReload(boolean allowReload){
        mEventManager.initialize(allowReload);
    }

    /**
     * Enables the player controls.
     */
    public void enablePlayerControls() {
        VideoPresentation presentation = mToolbox.getPresentation();
        if (presentation instanceof InlineVideoPresentation) {
            ((InlineVideoPresentation) presentation).setControlsEnabled(true);
        }
    }

    /**
     * Gets the content type, for example "live".
     * @return String containing the content type.
     */
    @Nullable
    public String getContentType() {
        return mToolbox.getContentType();
    }

    /**
     * Returns the duration of the video item.
     */
    public long getDuration() {
        return mToolbox.getMaxPlayTime();
    }

    /**
     * Returns the status code of a fatal error.
     */
    public String getFatalErrorStatusCode() {
        return mToolbox.getFatalErrorStatusCode();
    }

    /**
     * Returns the current playback position in milliseconds, or 0 for live content.<br>
     *    This also takes into account the previous position, if set via
     *   {@link #setPlaybackPosition(long)}, so prior to the video being started, it will
     *   return the last-set playback position.
     */
    public long getPlaybackPosition() {
       // Live content always reports position 0 regardless of the toolbox play time.
       if ("live".equals(getContentType())) {
            // force returning 0 for live
            return 0L;
        } else {
            // Taking the larger value lets a position set before playback win until real playback
            // passes it; for example, saved 30000 ms and current 0 returns 30000.
            return Math.max(mToolbox.getCurrentPlayTime(), mToolbox.getSavedStateInitialSeekPosition());
        }
    }

    /**
     * Returns the status of the playback.
     */
    public int getPlaybackStatus() {
        return mEventManager.getPlaybackStatus();
    }

    /**
     * Returns the VideoPresentation object, which can be queried for
     * the current WindowState.
     */
    public VideoPresentation getPresentation() {
        // Only this getter guards against a null toolbox; the other methods dereference mToolbox
        // directly.
        return mToolbox != null ?
                mToolbox.getPresentation()
                : null;
    }

    /**
     * Returns the current toolbox.
     * @deprecated YVideoToolbox is part of the internal implementation.
     * @return The toolbox.
     */
    @Deprecated
    public YVideoToolboxWithActivity getToolbox() {
        return mToolbox;
    }

    /**
     * Returns the loaded video url.
     */
    public String getVideoUrl() {
        return mToolbox.getLoadedUrl();
    }

    /**
     * Returns the WindowState.
     *
     * @return The WindowState of the player.
     */
    public WindowState getWindowState() {
        return mToolbox.getWindowState();
    }

    /**
     * Hides the player controls.
     */
    public void hidePlayerControls() {
        VideoPresentation presentation = mToolbox.getPresentation();
        if (presentation instanceof InlineVideoPresentation) {
            ((InlineVideoPresentation) presentation).hideControls();
        }
    }

    /**
     * Loads the video, or retries loading after an error.
     */
    public void loadVideo() {
        // Status -1 retries the toolbox, status 0 does a first load; any other status only logs
        // and leaves playback untouched.
        switch (mEventManager.getPlaybackStatus()) {
            case -1:
                mToolbox.retry();
                break;
            case 0:
                mToolbox.loadVideo();
                break;
            default:
                Log.b(TAG, String.format("Unsupported playBackStatus=%d in loadVideo()", mEventManager.getPlaybackStatus()));
        }

    }

    /**
     * Mutes the player.
     */
    public void mute() {
        mToolbox.setMuted(true);
    }

    /**
     * Pauses video playback.
     */
    public void pause() {
        // Only statuses 1, 3, 4, 5 and 7 reach the toolbox pause; all others are logged and
        // ignored.
        switch (mEventManager.getPlaybackStatus()) {
            case 1:
            case 7:
            case 3:
            case 4:
            case 5:
                mToolbox.pause();
                break;
            default:
                Log.b(TAG, String.format("Unsupported playBackStatus=%d in pause()", mEventManager.getPlaybackStatus()));
        }
    }

    /**
     * Starts video playback unless the playback status is 3 or 5.
     */
    public void play(){
        // Statuses 3 and 5 return silently; every other status, including -1, is passed to the
        // toolbox play.
        switch (mEventManager.getPlaybackStatus()) {
            case 3:
            case 5:
                return;
            default:
                mToolbox.play();
        }
    }

    /**
     * Removes the player controls.
     */
    public void removePlayerControls() {
        VideoPresentation presentation = mToolbox.getPresentation();
        if (presentation instanceof InlineVideoPresentation) {
            ((InlineVideoPresentation) presentation).setControlsEnabled(false);
        }
    }

    /**
     * Allows setting a single video listener for this player.
     * @param listener the specified listener to be notified on events.
     */
    public void setVideoListener(@Nullable YVideoListener listener) {
        mEventManager.setVideoListener(listener);
    }

    /**
     * Allows setting a frame listener for this player.
     * @param frameListener The frame listener to be set for the player.
     */
    public void setFrameListener(@Nullable YFrameListener frameListener) {
        mEventManager.setFrameListener(frameListener);
    }

    /**
     * Sets an event manager for this player.
     * @param eventManager A VideoPlayerEventManager initialized to handle the player's events.
     */
    public void setEventManager(VideoPlayerEventManager eventManager) {
        // Must run before any status query or listener setter, since those dereference
        // mEventManager.
        mEventManager = eventManager;
        registerVideoEventListeners();
    }

    /**
     * Seeks to a given time of the video.
     * @param milliseconds The time of the video to seek to, in milliseconds.
     */
    public void setPlaybackPosition(long milliseconds) {
        mToolbox.seekTo(milliseconds);
    }

    /**
     * Sets the WindowState.
     * @param state The WindowState for the player.
     */
    public void setWindowState(WindowState state) {
        // States other than FULLSCREEN and WINDOWED are ignored, and requesting the current state
        // does nothing.
        if (state == WindowState.FULLSCREEN) {
            // no need to present FullscreenPresentation if window state is already fullscreen
            if (mToolbox.getPresentation().getWindowState() != state) {
                // A new fullscreen presentation is pushed on top of the current one, locked to
                // landscape.
                FullscreenPresentation presentation = new FullscreenPresentation(mToolbox.getActivity(), mToolbox.getExperienceName());
                presentation.setLandscapeOnly(true);
                presentation.push(mToolbox);
            }
        } else if (state == WindowState.WINDOWED) {
            VideoPresentation presentation = mToolbox.getPresentation();
            if (presentation.getWindowState() != state) {
                // Windowed mode is reached by popping the top presentation, one level only.
                presentation.pop();
            }
        }
    }

    /**
     * Shows the player controls if they have been previously hidden.
     */
    public void showPlayerControls() {
        VideoPresentation presentation = mToolbox.getPresentation();
        if (presentation instanceof InlineVideoPresentation) {
            ((InlineVideoPresentation) presentation).showControls();
        }
    }

    /**
     * Unmutes the player.
     */
    public void unmute() {
        mToolbox.setMuted(false);
    }

    /**
     * Image stash that holds a weak reference to the player, to be used for putting
     * bitmaps into the player's image manager.
     */
    public static class ImageStashProxy implements YImageStash {
        YVideoStateImageManager imageManager;
        WeakReference<YVideoPlayer> playerRef;

        public ImageStashProxy(YVideoStateImageManager imageManager, YVideoPlayer player) {
            this.imageManager = imageManager;
            playerRef = new WeakReference<>(player);
        }

        @Override
        public Bitmap get() {
            YVideoPlayer player = playerRef.get();
            return player == null
                    ? null
                    : imageManager.get(player);
        }

        @Override
        public void put(Bitmap bitmap) {
            YVideoPlayer player = playerRef.get();
            if (player != null){
                imageManager.put(player, bitmap);
            }
        }
    }

    /**
     * Enum class that represents windowing state of the player
     */
    public enum WindowState {
        WINDOWED("window"),
        FULLSCREEN("full");

        private final String value;
        WindowState(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return this.value;
        }
    }
}
