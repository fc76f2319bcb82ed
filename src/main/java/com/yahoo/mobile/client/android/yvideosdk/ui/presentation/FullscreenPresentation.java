package com.yahoo.mobile.client.android.yvideosdk.ui.presentation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.provider.Settings;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.VisibleForTesting;

import com.yahoo.mobile.client.android.yvideosdk.YVideoPlayer;
import com.yahoo.mobile.client.android.yvideosdk.YVideoPlayerControlOptions;
import com.yahoo.mobile.client.android.yvideosdk.util.ActivityUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * A Presentation for playback directly within the SDK's full-screen Activity
 */
@Deprecated
public class FullscreenPresentation extends InlineVideoPresentation {
    /** Map of launched presentations */
    private static Map<Long, FullscreenPresentation> sLaunchedPresentations = new HashMap<>();

    /**
     * Set only by continueTransitionIn or setActivity; stays null until the fullscreen activity
     * reports in, so callers that finish it must check for null first.
     */
    private FullscreenVideoActivity mActivity;
    /**
     * Activity found from the constructing context; when null, performTransition never launches
     * the fullscreen activity and mTransitioner stays pending.
     */
    private Activity mFromActivity;

    /** Whether this is an ad making its own presentation */
    private boolean mIsContentAnAd = false;

    /** Whether system UI should be shown initially */
    private boolean mShouldShowSystemUI = false;

    /** True if the presentation should only show the landscape mode */
    private boolean mLandscapeOnly = false;

    /** True if the presentation should pop out when the user goes to portrait */
    private boolean mPopOnPortrait = false;

    /** True if the fullscreen activity should be closed when the content completes. */
    private boolean mShouldFinishActivityOnContentComplete = true;

    /** When true, if the video transitions to landscape orientation, it will not
     *  zoom out */
    private boolean mNoZoomOutOnLandscape = false;

    /** Last sensed orientation */
    private int mLastSensedOrientation = OrientationEventListener.ORIENTATION_UNKNOWN;

    /**
     * Non-null only between an inward performTransition and finishTransitionIn;
     * continueTransitionIn skips sink setup while it is null.
     */
    private TransitionController mTransitioner;
    private boolean mWillAutoPlay;

    /** Values are expected to be with Android Orientations  */
    private int mStartingOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

    /**
     * Autoplay defaults to true.
     */
    public FullscreenPresentation(Context c, String ext) {
        this(c, ext, true);
    }

    public FullscreenPresentation(Context c, String ext, boolean autoPlay) {
        super(c, ext);

        mWillAutoPlay = autoPlay;
        // Mark this presentation as the fullscreen experience
        setExperienceMode("fullscreen");

        // Captured once at construction; a later change of the hosting activity is not seen unless
        // setFromActivity is called.
        mFromActivity = ActivityUtil.scanForActivity(c);
        init(c);
    }

    private void init(Context context) {
        setupDefaultOverlays();

        // The listener prefers the fullscreen activity as its context once it exists, so dialogs
        // and resources resolve against the visible window.
        setPresentationControlListener(
            new PresentationControlListener.ContextBase(context) {
                @Override
                public Context getContext() {
                    Context actualContext = null;
                    if (FullscreenPresentation.getActivity(FullscreenPresentation.this) != null) {
                        actualContext = FullscreenPresentation.getActivity(FullscreenPresentation.this);
                    } else {
                        actualContext = super.getContext();
                    }

                    return actualContext;
                }

                @Override
                public void onZoomOutRequested() {
                    // Zooming out in fullscreen means leaving the activity; before the activity
                    // exists the request is dropped.
                    if (FullscreenPresentation.getActivity(FullscreenPresentation.this) != null) {
                        FullscreenPresentation.getActivity(FullscreenPresentation.this).finish();
                    }
                }
            }
        );
    }

    private void updateControlOptions() {
        // Until a first orientation is sensed, control options are left untouched, so
        // setNoZoomOutOnLandscape before that has no visible effect.
        if (mLastSensedOrientation != OrientationEventListener.ORIENTATION_UNKNOWN) {
            YVideoPlayerControlOptions.Builder builder = YVideoPlayerControlOptions.builder();

            // Only landscape values touch the fullscreen toggle; in portrait the builder keeps its
            // own default for it.
            switch (mLastSensedOrientation) {
                case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
                    builder.withFullScreenToggleVisible(!mNoZoomOutOnLandscape);
                    break;
            }

            // Ads always lose seeking whenever options are rebuilt, matching continueTransitionIn.
            if (mIsContentAnAd) {
                builder.withSeekingEnabled(false);
            }

            setPlayerControlOptions(builder.build());
        }
    }

    /**
     * Called while final step of presentation creation: the main activity completes its
     * launch, and reports its sink container to the presentation
     *
     * @param activity  The new activity, that content should be moved to
     * @param container An empty FrameLayout set as the presented content view
     */
    public void continueTransitionIn(FullscreenVideoActivity activity, FrameLayout container) {

        // Sinks are only bound while a transition is pending; an activity arriving with no
        // transitioner gets no sink setup here.
        if (mTransitioner != null) {
            mActivity = activity;
            addPresentationListener(new PresentationListener.ActivityBase(activity));

            // Initialize the sinks in the frame
            initSinks(container);

            // Set the sinks to not toggle chrome on touch, the activity will manage this
            getAdSinkControls().setChromeToggleOnTouch(false);
            // Both sinks must stop toggling chrome, otherwise each touch would toggle it and fight
            // the activity's timed hide.
            getMainSinkControls().setChromeToggleOnTouch(false);

            setImageScaleType(4);
        }

        // Runs even without a transitioner, so a recreated ad presentation still cannot seek.
        if (mIsContentAnAd) {
            /* Deactivate seek for ads */
            YVideoPlayerControlOptions.Builder builder = YVideoPlayerControlOptions.builder();
            builder.withSeekingEnabled(false);
            YVideoPlayerControlOptions options = builder.build();
            getMainSinkControls().setPlayerControlOptions(options);
        }
    }

    /**
     * If this is called while a pending transition is ready, bring the transition to completion.
     *
     * Call to finalize entrance transition (called after prep of live activity)
     */
    public void finishTransitionIn() {
        // Safe to call repeatedly; only the first call after an inward transition does work.
        if (mTransitioner == null) {
            return;
        }

        // Surfaces are swapped before end() so the transition closes with video already on the new
        // surface.
        mTransitioner.swapSurfaces();
        mTransitioner.end();

        mTransitioner = null;
    }

    /**
     * Finishing on completion is skipped if the activity has not reported in yet.
     */
    @Override
    public void onContentStateChanged(int newState, int prevState) {
        super.onContentStateChanged(newState, prevState);
        // 4: the content has finished
        if(newState == 4 && mShouldFinishActivityOnContentComplete) {
            if(null != mActivity) {
                mActivity.finish();
            }
        }
    }

    public void onSensedOrientation(int angle) {
        mLastSensedOrientation = angle;
        updateControlOptions();
    }

    @Override
    public void performTransition(TransitionController transitioner) {
        // start() runs for both directions; only the outward path calls end() here, the inward one
        // waits for finishTransitionIn.
        transitioner.start();

        // 1: transitioning in
        if (getTransitionDirection() == 1) {
            /* We move into fullscreen when this activity finishes launching. */
            mTransitioner = transitioner;

            // Registered by player ID so the new activity can claim this instance through
            // receiveAfterPush; the entry stays until claimed.
            if (mFromActivity != null) {
                /* Save the opening parameters */
                Intent intent = new Intent(mFromActivity.getApplicationContext(),
                        FullscreenVideoActivity.class);
                // A second presentation with the same player ID overwrites the earlier pending
                // entry.
                long id = getPlayer().getUniqueID();
                sLaunchedPresentations.put(id, this);

                intent.putExtra(FullscreenVideoActivity.EXTRA_VIDEO_PLAYER_ID, id);
                intent.putExtra(FullscreenVideoActivity.EXTRA_VIDEO_PLAYER_EXPN, getExperienceName());
                intent.putExtra(FullscreenVideoActivity.EXTRA_SYSTEM_UI_VISIBLE, shouldShowSystemUI());
                mFromActivity.startActivity(intent);
            }
        } else {
            /* Swap the actual surfaces now, and complete the transition. */
            transitioner.swapSurfaces();

            /* Finish the fullscreen Activity. */
            if (null != mActivity) {
                mActivity.finish();
            }

            transitioner.end();
        }
    }

    /**
     * Always null here, so refreshContentView always falls back to the activity's own container.
     */
    public View getContentView(FrameLayout container, int orientation) {
        return null;
    }

    /** Receive a presentation after a push, from an id.
     *  @return null if there was no pending, with the id */
    public static FullscreenPresentation receiveAfterPush(long id) {
        // Removes as it returns, so a given ID can be claimed once; a second lookup, or an unknown
        // ID such as -1, gives null.
        return sLaunchedPresentations.remove(id);
    }

    /**
     * Returns the fullscreen activity the presentation was moved into
     * @return the fullscreen activity, or null if none
     */
    public static FullscreenVideoActivity getActivity(FullscreenPresentation presentation) {
        return presentation.mActivity;
    }

    public int getStartingOrientation() {
        return mStartingOrientation;
    }

    public int getLastSensedOrientation() {
        return mLastSensedOrientation;
    }

    public boolean isContentanAd() {
        return mIsContentAnAd;
    }

    public boolean getPopOnPortrait() {
        return mPopOnPortrait;
    }

    public boolean getLandscapeOnly() {
        return mLandscapeOnly;
    }

    public boolean shouldAutoPlay() {
        return mWillAutoPlay;
    }

    public boolean getNoZoomOutOnLandscape() {
        return mNoZoomOutOnLandscape;
    }

    public boolean shouldShowSystemUI() {
        return mShouldShowSystemUI;
    }

    public boolean shouldFinishActivityOnContentComplete() {
        return mShouldFinishActivityOnContentComplete;
    }

    /**
     * Should the main content of this FullscreenPresentation be an ad
     * @param isAd true if the main content is an ad
     */
    public void setIsContentanAd(boolean isAd) {
        mIsContentAnAd = isAd;
    }

    /**
     * Set whether or not this fullscreen presentation should play on load
     * @param autoPlay true to play on load
     */
    public void setAutoPlay(boolean autoPlay) {
        mWillAutoPlay = autoPlay;
    }

    /**
     * Startup orientation for this presenter. Android Orientation codes
     * @param value    Orientation to request when the fullscreen activity starts
     */
    public void setStartingOrientation(int value) {
        mStartingOrientation = value;
    }
    /**
     * Enforce landscape mode - this is for content that must not rotate to portrait
     *
     * @param v  True if we will only allow the landscape mode
     */
    public void setLandscapeOnly(boolean v) {
        mLandscapeOnly = v;
    }

    /**
     * Sets whether or not this presentation should pop out to inline when the screen is
     * rotated to portrait.
     *
     * @param v   True to pop out on portrait.
     */
    public void setPopOnPortrait(boolean v) {
        mPopOnPortrait = v;
    }

    /**
     * Sets whether the system UI stays visible in the fullscreen activity
     * @param show True to show the system bars
     */
    public void setShouldShowSystemUI(boolean show) {
        mShouldShowSystemUI = show;
    }

    /**
     * When true, if the video transitions to landscape orientation, the fullscreen
     * toggle is hidden so it will not zoom out
     * @param noZoomOnLandScape True to hide the zoom out in landscape
     */
    public void setNoZoomOutOnLandscape(boolean noZoomOnLandScape) {
        // Controls are rebuilt only on a real change to avoid redundant option pushes.
        if(mNoZoomOutOnLandscape != noZoomOnLandScape) {
            mNoZoomOutOnLandscape = noZoomOnLandScape;

            // update the controls according to orientation
            updateControlOptions();
        }
    }

    /**
     * Whether the fullscreen activity is finished when the content completes
     *
     * Default is true
     * @param shouldFinish True to finish the activity on completion
     */
    public void setShouldFinishActivityOnContentComplete(boolean shouldFinish) {
        mShouldFinishActivityOnContentComplete = shouldFinish;
    }

    /**
     * Test hooks; they bypass the transition sequencing, so the invariants above are not enforced
     * through them.
     */
    @VisibleForTesting
    public TransitionController getTransitioner() {
        return mTransitioner;
    }

    @VisibleForTesting
    public void setTransitioner(TransitionController transitioner) {
        mTransitioner = transitioner;
    }

    @VisibleForTesting
    public void setFromActivity(Activity a) {
        mFromActivity = a;
    }

    @VisibleForTesting
    public void setActivity(FullscreenVideoActivity activity) {
        mActivity = activity;
    }

    /**
     * Update the controls overlay's spacing and placement, based on safe area around
     * a screen edge
     */
    public void setControlInsets(Rect insets) {
        getMainSinkControls().setChromeInsets(insets);
        getAdSinkControls().setChromeInsets(insets);
    }

    /**
     * Play state 1 is treated as playing: controls hide while the connected main sink is in it and
     * show in any other state.
     */
    public void updateControls() {
        // Hide the controls while the connected main sink is playing
        if (mMainSink.isConnected() && mMainSink.getPlayState() == 1) {
            super.hideControls();
        } else {
            super.showControls();
        }
    }

    /**
     * Gets the view that represents the window state of the player.
     *
     * @return FULLSCREEN
     */
    @Override
    public YVideoPlayer.WindowState getWindowState() {
        return YVideoPlayer.WindowState.FULLSCREEN;
    }

    /**
     * Narrowed cast; fails if the base class ever holds a sink that is not a MinimalVideoSink.
     */
    @Override
    public MinimalVideoSink getMainContentSink() {
        return (MinimalVideoSink) super.getMainContentSink();
    }

    /**
     * Determine if the device has auto-rotation enabled in its system settings.
     * @param c   Any context that can access content resolver
     * @return true if the setting is enabled, any error returns false
     */
    public static boolean isRotationEnabled(Context c) {
        // Missing setting or any value other than 1 counts as rotation disabled.
        boolean result = false;
        try {
            result = (1 == Settings.System.getInt(c.getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION));
        }
        catch(Settings.SettingNotFoundException nfex) {
            // by default return false
        }

        return result;
    }

    /**
     * Maps a sensor angle to a landscape orientation; -1 (unknown) defaults to LANDSCAPE. Example:
     * 100 is 10 from 90 and 170 from 270, giving REVERSE_LANDSCAPE; 180 ties and gives LANDSCAPE.
     */
    public static int pickBestLandscapeOrientationForAngle(int angle) {
        if (-1 == angle ) return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;

        // flip the video to the closest landscape
        int diff90 = Math.abs(angle - 90), diff270 = Math.abs(angle - 270);
        return diff90 < diff270 ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE :
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }
}
