package com.yahoo.mobile.client.android.yvideosdk;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.yahoo.mobile.client.android.yvideosdk.api.data.InputOptions;
import com.yahoo.mobile.client.android.yvideosdk.interfaces.PlaybackInterface;
import com.yahoo.mobile.client.android.yvideosdk.ui.DefaultCompletedVideoOverlay;
import com.yahoo.mobile.client.android.yvideosdk.ui.DefaultErrorVideoOverlay;
import com.yahoo.mobile.client.android.yvideosdk.ui.DefaultPreVideoOverlay;
import com.yahoo.mobile.client.android.yvideosdk.ui.YCustomOverlay;
import com.yahoo.mobile.client.android.yvideosdk.ui.YCustomOverlayManager;
import com.yahoo.mobile.client.android.yvideosdk.ui.YCustomOverlayType;
import com.yahoo.mobile.client.android.yvideosdk.ui.YOverlayProvider;
import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.InlineVideoPresentation;
import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.VideoPresentation;
import com.yahoo.mobile.client.android.yvideosdk.util.ActivityUtil;

/**
 * A video playback builder, which contains all the information needed to populate a Toolbox and a
 * Player.
 */
@Deprecated
public class YVideoPlayerBuilder {
    private static final String TAG = YVideoPlayerBuilder.class.getSimpleName();

    private YOverlayProvider mOverlayProvider;
    private YVideoPlayerControlOptions mPlayerControlOptions;
    private YVideoPlayerControlOptions mFullScreenPlayerControlOptions;
    private YVideoLoadType mVideoLoadType;
    protected final YVideoSdk mVideoSdk;
    protected Bitmap mInitialBitmap;
    private FrameLayout mContainer;

    public YVideoPlayerBuilder(YVideoSdk videoSdk,
                               InputOptions inputOptions) {
        mVideoSdk = videoSdk;
        mVideoLoadType = new YVideoLoadWithInputOptions(inputOptions);
    }
    /**
     * Uses the process's video SDK for the container and toolbox lookups.
     */
    public YVideoPlayerBuilder(InputOptions inputOptions) {
        mVideoSdk = YVideoSdk.getInstance();
        mVideoLoadType = new YVideoLoadWithInputOptions(inputOptions);
    }

    public YVideoPlayerBuilder(YVideoSdk videoSdk,
                               @NonNull YVideoState state, String experienceName) {
        mVideoSdk = videoSdk;
        mVideoLoadType = new YVideoLoadByState(state, experienceName);
    }

    /**
     * Loads the video with the information stored in this builder
     * into a view group placed in the view hierarchy, which must be a FrameLayout.
     * Also creates and returns a player object used to control playback for the view.
     * @param videoContainer the ViewGroup that will contain the video player.
     * @return The video player.
     */
    public YVideoPlayer into(ViewGroup videoContainer) {
        // Any ViewGroup other than a FrameLayout is rejected with UnsupportedOperationException.
        if (!(videoContainer instanceof FrameLayout)) {
            throw new UnsupportedOperationException("Video player container must be a FrameLayout");
        }
        return into((FrameLayout)videoContainer);
    }

    /**
     * Loads the video with the information stored in this builder
     * into a frame Layout placed in the view hierarchy.
     * Also creates and returns a player object used to control playback for the view.
     * @param videoContainer the FrameLayout that will contain the video player.
     * @return The video player.
     */
    public YVideoPlayer into(FrameLayout videoContainer) {
        // Stored before recreateToolbox, which reads mContainer to find the activity.
        mContainer = videoContainer;
        YVideoToolboxWithActivity toolbox = getContainerToolbox(videoContainer);
        // A toolbox is reused only when a builder is already registered for it; otherwise the
        // container's old toolbox is disposed and a new one made.
        if (toolbox == null || !canReuseToolbox(toolbox)) {
            // old Toolbox cannot be reused, so dispose old one and reload
            toolbox = recreateToolbox(videoContainer);
        } else {
            // The reuse path skips player creation and relies on the player registered when the
            // toolbox was first made.
            toolbox.prepareToolboxForReuse();

            // if toolbox can be reused, its presentation and overlays are set up again
            setupPresentation(toolbox, videoContainer);

            // register this builder for the toolbox and load the video into it
            onToolboxLoaded(toolbox);
        }
        // Relies on every registered toolbox having a registered player, which recreateToolbox
        // ensures.
        YVideoPlayer player = getToolboxPlayer(toolbox);

        // allow reloading when the initial playback status is 6
        player.allowReload(mVideoLoadType.getInitialPlaybackStatus() == 6);
        return player;
    }

    /**
     * Determines if toolbox can be reused across VideoSdkViews.
     *  @param toolbox  the toolbox to be loaded
     * @return true if the toolbox is reusable to load a new video, false otherwise
     */
    public boolean canReuseToolbox(YVideoToolboxWithActivity toolbox) {
        return getToolboxBuilder(toolbox) != null;
    }

    /**
     * Returns the toolbox instance registered for the given container.
     **/
    public YVideoToolboxWithActivity getContainerToolbox(FrameLayout videoContainer) {
        return mVideoSdk.getContainerToolbox(videoContainer);
    }

    /**
     * Gets the builder used to populate the specified toolbox.
     */
    public YVideoPlayerBuilder getToolboxBuilder(YVideoToolboxWithActivity toolbox) {
        return mVideoSdk.getToolboxBuilder(toolbox);
    }

    /**
     * Gets the player object that is attached to a given toolbox.
     */
    public YVideoPlayer getToolboxPlayer(YVideoToolboxWithActivity toolbox) {
        return mVideoSdk.getToolboxPlayer(toolbox);
    }

    /**
     * Allows setting an initial thumbnail image for the video player.
     */
    public YVideoPlayerBuilder withInitialThumbnail(Bitmap bitmap) {
        mInitialBitmap = bitmap;
        return this;
    }

    public YVideoPlayerBuilder withOverlayProvider(YOverlayProvider overlayProvider){
        mOverlayProvider = overlayProvider;
        return this;
    }

    public YVideoPlayerBuilder withPlayerControlOptions(YVideoPlayerControlOptions playerControlOptions){
        mPlayerControlOptions = playerControlOptions;
        return this;
    }

    /**
     * Creates a new toolbox and player for the specified container and loads the video into it.
     * @param videoContainer The FrameLayout that will hold the player.
     * @return The new toolbox.
     */
    @VisibleForTesting
    public YVideoToolboxWithActivity recreateToolbox(FrameLayout videoContainer) {
        // Dispose of any old toolbox registered in this view.
        mVideoSdk.cleanupPreviousInstanceFrom(videoContainer);

        // create toolbox for use in new container
        YVideoToolboxWithActivity toolbox = YVideoToolboxWithActivity.newInstance(videoContainer.getContext());
        // The toolbox is registered with the container before its presentation is set up, so later
        // lookups for this container find it.
        mVideoSdk.registerToolboxWith(videoContainer, toolbox);

        setupPresentation(toolbox, videoContainer);
        // Resolves the activity from the container's context.
        toolbox.initializeWithActivity(ActivityUtil.scanForActivity(mContainer.getContext()));

        // The player is registered after toolbox initialization and before loading, so
        // getToolboxPlayer finds it in into.
        YVideoPlayer player = YVideoPlayer.Factory.createPlayer(toolbox);
        mVideoSdk.registerToolboxPlayer(toolbox, player);
        onToolboxLoaded(toolbox);
        return toolbox;
    }

    private void onToolboxLoaded(YVideoToolboxWithActivity toolbox) {
        // Registering this builder is what later makes canReuseToolbox return true for the
        // toolbox.
        mVideoSdk.registerToolboxLoader(toolbox, this);
        // load the video information into the toolbox
        mVideoLoadType.loadIntoToolbox(toolbox);
    }

    /**
     * Sets up the presentation used in the process of loading a video into the view.
     */
    public void setupPresentation(YVideoToolboxWithActivity toolbox, FrameLayout videoContainer) {
        // On a reused toolbox, pushed presentations such as fullscreen are popped until the inline
        // one is on top; this loop assumes an inline one sits lower in the stack.
        VideoPresentation presentation = toolbox.getPresentation();
        InlineVideoPresentation inline = null;
        if (presentation != null) {
            // pop presentations until an inline presentation is on top
            while (!(presentation instanceof InlineVideoPresentation)) {
                presentation = presentation.pop();
            }
            inline = (InlineVideoPresentation) presentation;
        }
        final boolean presentWhenReady;
        // Only a newly built inline presentation is presented; an existing one is already showing
        // the toolbox.
        if(inline == null) {
            inline = new InlineVideoPresentation(
                    ActivityUtil.scanForActivity(videoContainer.getContext()),
                    videoContainer, mVideoLoadType.getExperienceName());
            presentWhenReady = true;
        } else {
            presentWhenReady = false;
        }


        // Control options are applied only when set, so a reused presentation keeps its earlier
        // options otherwise.
        if(mPlayerControlOptions != null) {
            inline.setPlayerControlOptions(mPlayerControlOptions);
        }

        setupOverlays(inline.getOverlayManager(), inline.getOverlayPlaybackInterface());

        if(presentWhenReady) {
            inline.present(toolbox);
        }
    }

    /**
     * Creates overlays to be used with this video. Will use a custom overlay if YOverlayProvider
     * has been set for this builder and returns one, else a default overlay. Cleans up old overlays,
     * if they exist in overlayManager.
     * @param overlayManager the container for the overlays to be created.
     * @param playbackInterface the interface used by the overlays for retrieving playback
     *                          information and firing playback events.
     */
    public void setupOverlays(YCustomOverlayManager overlayManager,
                              PlaybackInterface playbackInterface) {
        // Old overlays are disposed first, so a reused presentation does not keep overlays from
        // the previous builder.
        overlayManager.disposeCustomOverlays();

        // For each slot, the provider's overlay is used when it returns non-null, otherwise a
        // default bound to playbackInterface.
        YCustomOverlay preVideoOverlay = mOverlayProvider != null
                ? mOverlayProvider .getCustomPreVideoOverlay()
                : null;

        if (preVideoOverlay == null) {
            preVideoOverlay = new DefaultPreVideoOverlay(playbackInterface);
        }
        overlayManager.setCustomOverlay(preVideoOverlay, YCustomOverlayType.PRE_PLAY);

        YCustomOverlay errorVideoOverlay = mOverlayProvider != null
                ? mOverlayProvider.getCustomErrorVideoOverlay()
                : null;
        if (errorVideoOverlay == null) {
            errorVideoOverlay = new DefaultErrorVideoOverlay(playbackInterface);
        }
        overlayManager.setCustomOverlay(errorVideoOverlay, YCustomOverlayType.ERROR);

        YCustomOverlay completedVideoOverlay = mOverlayProvider != null
                ? mOverlayProvider.getCustomCompletedVideoOverlay()
                : null;
        if (completedVideoOverlay == null) {
            completedVideoOverlay = new DefaultCompletedVideoOverlay(playbackInterface);
        }
        overlayManager.setCustomOverlay(completedVideoOverlay, YCustomOverlayType.COMPLETED);
    }

    /**
     * The private constructor means only the nested subclasses here can extend this type.
     */
    public static abstract class YVideoLoadType {
        private YVideoLoadType() {}

        public abstract void loadIntoToolbox(YVideoToolboxWithActivity toolbox);

        /**
         * No bitmap by default; only a state-based load supplies one.
         */
        public Bitmap getBitmap(){
            return null;
        }

        public abstract String getExperienceName();

        /**
         * 0 by default; only a completed saved state yields 6.
         */
        public int getInitialPlaybackStatus() {
            return 0;
        }
    }

    public static class YVideoLoadWithInputOptions extends YVideoLoadType {
        InputOptions mInputOptions;

        public YVideoLoadWithInputOptions(InputOptions inputOptions) {
            mInputOptions = inputOptions;
        }

        @Override
        public void loadIntoToolbox(YVideoToolboxWithActivity toolbox) {
            toolbox.setVideoInfo(mInputOptions);
        }

        @Override
        public String getExperienceName() {
            return mInputOptions.getExperienceName();
        }
    }

    public static class YVideoLoadByState extends YVideoLoadType{
        private YVideoState mState;
        private String mExperienceName;
        /**
         * The state must be non-null, since getBitmap and getInitialPlaybackStatus dereference it.
         */
        private YVideoLoadByState(@NonNull YVideoState state, String experienceName) {
            mState = state;
            mExperienceName = experienceName;
        }
        @Override
        public void loadIntoToolbox(YVideoToolboxWithActivity toolbox) {
            // Restores the saved state, rather than new input options, into the toolbox.
            toolbox.applySavedState(mState);
        }

        @Override
        public Bitmap getBitmap() {
            return mState.getCurrentBitmap();
        }

        @Override
        public String getExperienceName() {
            return mExperienceName;
        }

        @Override
        public int getInitialPlaybackStatus() {
            return mState.getIsContentComplete() ? 6 : 0;
        }

    }
}
