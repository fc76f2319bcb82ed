/*
 * Hosts full-screen playback for a FullscreenPresentation. onCreate either takes over the
 * presentation pushed under an id by the launching side or, when none is pending, builds one from
 * a saved or intent-supplied video state, then gives the presentation its container, plays if
 * needed and hides the system UI. A sensor listener maps device angles to activity orientations,
 * swapping the content view and requesting rotation according to the landscape-only and
 * pop-on-portrait flags. Pause and resume capture and reapply player state through
 * mStateAtOnPause, which is also filled when the main sink is about to lose its surface. The
 * entrance transition is finished on the first window focus.
 */
package com.yahoo.mobile.client.android.yvideosdk.ui.presentation;

import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.dratemex.mobile.client.android.player.ui.PlaybackSurface;
import com.yahoo.mobile.client.android.yvideosdk.VideoController;
import com.yahoo.mobile.client.android.yvideosdk.YVideoSdk;
import com.yahoo.mobile.client.android.yvideosdk.YVideoState;
import com.yahoo.mobile.client.android.yvideosdk.YVideoToolbox;
import com.yahoo.mobile.client.android.yvideosdk.util.ActivityUtil;

import com.dratemex.mobile.client.android.SafeRunnable;

import logging.CastLogger;

/**
 * Full screen video Activity
 */
@Deprecated
public class FullscreenVideoActivity extends FragmentActivity {
    //*******************
    // Parameter names
    //*******************

    public static final String EXTRA_VIDEO_PLAYER_ID = "yahoo.video_player_id";
    /**
     * Experience name handed to the FullscreenPresentation constructor when this activity must
     * build its own presentation.
     */
    public static final String EXTRA_VIDEO_PLAYER_EXPN = "yahoo.video_player_expn";
    /**
     * Bundle holding a YVideoState; onCreate reads it only when the saved instance state carries
     * no state.
     */
    public static final String EXTRA_VIDEO_STATE = "yahoo.video_player_state";
    public static final String EXTRA_SYSTEM_UI_VISIBLE = "yahoo.system_ui_visible";

    /**
     * These three flags are read in onCreate only when a presentation is rebuilt, from the saved
     * bundle first and otherwise the intent extras; onSaveInstanceState writes them back so a
     * recreated activity keeps them.
     */
    public static final String EXTRA_LANDSCAPE_ONLY = "yahoo.fs.landscape_only";
    public static final String EXTRA_POP_ON_PORTRAIT = "yahoo.fs.pop_on_portrait";
    public static final String EXTRA_NO_ZOOM_IN_LANDSCAPE = "yahoo.fs.no_zoom_on_portrait";

    /** Bitmap width for captured video states */
    public static final int BITMAP_WIDTH = 360;

    //*******************
    // Constants
    //*******************

    private static final String TAG = "FullscreenVideoActivity";

    /**
     * Set in onCreate; after onCreate returns normally, most methods dereference it without a null
     * check.
     */
    private FullscreenPresentation mPresentation;

    /**
     * Refreshed from the system auto-rotate setting on every sensor callback; while false, content
     * swaps and orientation requests are skipped.
     */
    private boolean mRotationEnabled = false;

    private FrameLayout mContainer;
    /**
     * Match-parent params carrying layoutFlags, passed to every setContentView call in
     * refreshContentView.
     */
    WindowManager.LayoutParams layoutParams;

    /**
     * Created in setupOrientation but only enabled between onResume and onPause, so no angles
     * arrive while paused.
     */
    private OrientationEventListener mOrientationListener;

    /**
     * Decides the play call at the end of onCreate: taken from the restored state's playing flag
     * or from the pushed presentation's autoplay setting.
     */
    private boolean mStartPlaying = true;

    /* Need a flag to keep track of when to finish the transaction when the window gains focus */
    private boolean mFinishTransitionOnFocus = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /* Clear the slave experience if any to ensure that we don't have a pending pip
         presentation. */
        YVideoSdk.getInstance().getPopOutManager().pop();
        YVideoSdk.getInstance().getCastPopoutManager().popAfterStopCasting();

        // Same flags are later OR-ed into layoutParams so the content view lays out under the
        // translucent bars.
        getWindow().addFlags(layoutFlags());


        // Defaults to -1 when absent; receiveAfterPush removes the map entry, so each pushed id
        // can be received only once.
        long id = getIntent().getExtras().getLong(EXTRA_VIDEO_PLAYER_ID, -1);
        String ext = getIntent().getExtras().getString(EXTRA_VIDEO_PLAYER_EXPN);


        mPresentation = FullscreenPresentation.receiveAfterPush(id);
        // A state saved by this activity wins over the one in the intent.
        YVideoState state = YVideoState.fromBundle(savedInstanceState);

        if (null == state) {
            state = YVideoState.fromBundle(getIntent().getBundleExtra(EXTRA_VIDEO_STATE));
        }

        boolean hasExistingPresentation = true;
        if (null == mPresentation) {
            hasExistingPresentation = false;

            // Nothing to show: finish and return before any orientation, view or listener setup.
            if (null == state) {
                finish();
                return;
            } else {
                /* We have a state but no presentation.  Make our own presentation. */
                Bundle b = savedInstanceState;
                // The landscape flags are read from the same bundle the state came from: saved
                // instance state, otherwise the intent extras.
                if (null == b) {
                    b = getIntent().getExtras();
                }

                /* Keep track of whether the video is playing to configure lifecycle behaviors. */
                mStartPlaying = state.getIsContentPlaying();

                mPresentation = new FullscreenPresentation(this, ext);

                /* Pick up landscape mode values for fullscreen presentations */
                Boolean lo = (Boolean) b.get(FullscreenVideoActivity.EXTRA_LANDSCAPE_ONLY);
                Boolean popOnPt = (Boolean) b.get(FullscreenVideoActivity.EXTRA_POP_ON_PORTRAIT);
                Boolean noZoomonP =
                    (Boolean) b.get(FullscreenVideoActivity.EXTRA_NO_ZOOM_IN_LANDSCAPE);
                // Each flag is applied only when the key is present, so absent keys leave the
                // presentation defaults (all false).
                if (null != lo) {
                    mPresentation.setLandscapeOnly(lo);
                }
                if (null != popOnPt) {
                    mPresentation.setPopOnPortrait(popOnPt);
                }
                if(null != noZoomonP) {
                    // setNoZoomOutOnLandscape updates the control options only when the value
                    // actually changes.
                    mPresentation.setNoZoomOutOnLandscape(noZoomonP);
                }
            }

            /* Create and present a video player in the activity. */
            YVideoToolbox controller = VideoController.newInstance(getApplicationContext());
            // A fresh controller is initialized and receives the saved state before the rebuilt
            // presentation presents it.
            controller.initialize();

            controller.applySavedState(state, false, true);

            mPresentation.present(controller);
        } else {
            // For a pushed presentation, any saved state is applied later, after
            // continueTransitionIn has attached the container.
            mStartPlaying = mPresentation.shouldAutoPlay();
        }

        // Must run after mPresentation is set, since it reads the starting orientation and
        // landscape-only flag.
        setupOrientation();

        /* Set a custom content view to expand our content to our requirements. */
        mContainer = new FrameLayout(this) {
            // Every touch refreshes control visibility and restarts the 3000 ms hide timer;
            // removing the old callback first keeps only one pending.
            @Override
            public boolean dispatchTouchEvent(MotionEvent ev) {
                View decorView = FullscreenVideoActivity.this.getWindow().getDecorView();
                getPresentation(FullscreenVideoActivity.this).updateControls();
                decorView.removeCallbacks(mHideControlsRunnable);
                decorView.postDelayed(mHideControlsRunnable, 3000);

                return super.dispatchTouchEvent(ev);
            }

            @Override
            public boolean fitSystemWindows(Rect insets) {
                // In landscape the controls are inset by the system bars; in any other orientation
                // the insets are reset to zero. Returning true consumes the insets.
                if (isLandscape(FullscreenVideoActivity.this)) {
                    getPresentation(FullscreenVideoActivity.this).setControlInsets(insets);
                } else {
                    /* Reset padding only in portrait */
                    getPresentation(FullscreenVideoActivity.this).setControlInsets(new Rect());
                }
                return true;
            }
        };
        // Opaque black behind the video.
        mContainer.setBackgroundColor(0xff000000);

        layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT);
        layoutParams.flags |= layoutFlags();
        getWindow().getDecorView()
            .setOnSystemUiVisibilityChangeListener(
                new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        // FULLSCREEN cleared means the status bar reappeared: refresh controls and
                        // schedule the system UI to hide again after 3000 ms.
                        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                            getPresentation(FullscreenVideoActivity.this).updateControls();

                            View decorView = getWindow().getDecorView();
                            decorView.removeCallbacks(mHideControlsRunnable);
                            decorView.postDelayed(mHideControlsRunnable, 3000);
                        } else {
                            getPresentation(FullscreenVideoActivity.this).hideControls();
                        }
                    }
                });


        // continueTransitionIn attaches sinks to the container only while the presentation holds a
        // pending transition; for ad content it also disables seeking.
        mPresentation.setIsActive(true);
        mPresentation.continueTransitionIn(this, mContainer);

        if (hasExistingPresentation && state != null) {
            // The pushed presentation gets the bundle's state only now, once its sinks are in this
            // activity.
            mPresentation.getPlayer().applySavedState(state, true, true);
        }

        /* In the case that the created fullscreen video must play, play the video. */
        if (mStartPlaying) {
            mPresentation.getPlayer().play();
        }

        /* In the case that we started landscape, set the content view to the right orientation. */
        refreshContentView(currActivityOrientation);

        /* Hide system UI by default */
        mHideControlsRunnable.run();

        // Consumed by the first onWindowFocusChanged with focus, which completes the entrance
        // transition.
        mFinishTransitionOnFocus = true;
    }

    /**
     * The orientation listener is disabled first so no angle reaches a paused activity.
     */
    @Override
    public void onPause() {
        if (mOrientationListener != null) {
            mOrientationListener.disable();
        }

        if (mPresentation != null) {

            /* Unregister from the surface loss listeners. */
            if (mPresentation.getMainContentSink() != null) {
                mPresentation.getMainContentSink().unregisterListener(mSurfaceLossListener);
            }

            /* If finishing, unbind the player as necessary. */
            if (isFinishing()) {

                // Finishing (back press, content completion, pop-on-portrait) pops the
                // presentation here.
                mPresentation.pop();
            } else {

                /* Capture playing state at the last moment. */
                if (mPresentation.isPresenting() && mStateAtOnPause == null) {
                    // Captured only if none is held, so a state taken earlier by
                    // mSurfaceLossListener is kept.
                    mStateAtOnPause = mPresentation.getPlayer()
                        .captureVideoState(BITMAP_WIDTH);
                }

                mPresentation.setIsActive(false);
            }
        }

        super.onPause();
    }

    /**
     * Mirrors onPause: reactivate, reapply any captured state, re-register the surface listener,
     * then re-enable orientation sensing.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (mPresentation != null) {

            /* Rebind the video controller to this activity so that it may display
             video again. */
            mPresentation.setIsActive(true);
            if (mPresentation.isPresenting() && mStateAtOnPause != null) {
                mPresentation.getPlayer().applySavedState(mStateAtOnPause, true, true);
            }

            /* Capture the player state if the main sink loses its surface. */
            if (mPresentation.getMainContentSink() != null) {
                mPresentation.getMainContentSink().registerListener(mSurfaceLossListener);
            }
        }

        if (mOrientationListener != null) {
            mOrientationListener.enable();
        }

        // Cleared so the next pause captures a fresh state.
        mStateAtOnPause = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Nothing is written while the presentation is not presenting; the flags are stored as
        // booleans so onCreate reads them back as non-null values.
        if (mPresentation.isPresenting()) {
            /* Save the player state captured when the activity was paused, if any. */

            if (null != mStateAtOnPause) {
                mStateAtOnPause.toBundle(outState, false);
            }

            /* Store orientation data so it can be recovered on a recreation event */
            outState.putBoolean(EXTRA_LANDSCAPE_ONLY, mPresentation.getLandscapeOnly());
            outState.putBoolean(EXTRA_POP_ON_PORTRAIT, mPresentation.getPopOnPortrait());
            outState.putBoolean(EXTRA_NO_ZOOM_IN_LANDSCAPE, mPresentation.getNoZoomOutOnLandscape());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A down event re-hides the system UI and returns false, so the rest of that gesture is
        // not delivered to this activity.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            hideSystemUI();
            return false;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Holds an ActivityInfo orientation code; setupOrientation copies the starting orientation
     * into it before any sensor callback.
     */
    private int currActivityOrientation =
        OrientationEventListener.ORIENTATION_UNKNOWN;

    /**
     * Example: rotation enabled, not landscape-only, angle maps to REVERSE_LANDSCAPE while current
     * is LANDSCAPE: the content view is refreshed, the field updated, the presentation notified
     * and the reverse landscape requested.
     */
    public void onOrientationChanged(int angle) {
        mRotationEnabled = FullscreenPresentation.isRotationEnabled(FullscreenVideoActivity.this);

        if (isFinishing()) {
            return;
        }

        int convertedOrientation =
            ActivityUtil.angleToOrientation(angle);

        // Unknown angles are ignored; a pop-on-portrait presentation finishes as soon as plain
        // portrait is sensed.
        if (convertedOrientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
            return;
        } else if(mPresentation.getPopOnPortrait() &&
                convertedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            finish();
            return;
        }

        /* Flip content before flipping the app orientation */
        if (currActivityOrientation != convertedOrientation && mRotationEnabled) {
            // The content view is swapped before the activity orientation is requested, and only
            // when the orientation changed.
            refreshContentView(convertedOrientation);
            currActivityOrientation = convertedOrientation;
        }

        /* Notify the presentation to modify contextual UX */
        mPresentation.onSensedOrientation(convertedOrientation);

        // The presentation is always told the sensed orientation; only the activity flip depends
        // on the system setting.
        if (!mRotationEnabled) {
            return;
        }

        /* Trigger activity flip unless a landscape-only presentation is turned to portrait */
        if (!mPresentation.getLandscapeOnly() || (convertedOrientation !=
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT && convertedOrientation !=
            ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT)) {

            try {
                // A rejected orientation request is logged and not rethrown.
                setRequestedOrientation(convertedOrientation);
            } catch (IllegalStateException e) {
               CastLogger.INSTANCE.log(TAG, e.getMessage(), e);
            }
        }
    }

    public void refreshContentView(int convertedOrientation) {
        // FullscreenPresentation.getContentView as shown returns null, so the container is used
        // unless a subclass supplies a view.
        View newContentView = mPresentation.getContentView(mContainer, convertedOrientation);

        if (newContentView != null) {
            setContentView(newContentView, layoutParams);
        } else {
            setContentView(mContainer, layoutParams);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        /* Finish the transition for the presentation if it hasn't already been done.  This should
         * only be called once. */
        if (hasFocus && mFinishTransitionOnFocus) {
            // finish the transition between the two activities

            if (null != mPresentation) {
                // Completes the surface swap; the call does nothing if no transition is pending.
                mPresentation.finishTransitionIn();
            }

            // Reset so later focus gains don't repeat it.
            mFinishTransitionOnFocus = false;
        }
    }

    @Override
    public void onBackPressed() {
        if(null != mPresentation) {
            // Marks the pop as back-driven before super finishes the activity, after which onPause
            // pops the presentation.
            mPresentation.setPoppingByBackButton(true);
        }
        /* Back button should finish the activity */
        super.onBackPressed();
    }

    public void setupOrientation() {
        int orientationToSet = mPresentation.getStartingOrientation();
        currActivityOrientation = orientationToSet;
        // Example: landscape-only with an UNSPECIFIED start requests USER_LANDSCAPE, while
        // currActivityOrientation keeps UNSPECIFIED.
        if (mPresentation.getLandscapeOnly() && (orientationToSet ==
            ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)) {
            orientationToSet = ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE;
        }

        try {
            setRequestedOrientation(orientationToSet);
        } catch (IllegalStateException e) {
            CastLogger.INSTANCE.log(TAG, e.getMessage(), e);
        }

        // Forwards raw angles to this activity's onOrientationChanged.
        mOrientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {
              FullscreenVideoActivity.this.onOrientationChanged(orientation);
            }
        };
    }

    /**
     * Returns the listener that reports device orientation changes
     */
    public OrientationEventListener getOrientationListener() {
        return mOrientationListener;
    }

    /**
     * Flag controlling the full screen behavior.  If the extra value is true during FullscreenVideoActivity creation,
     * the system UI will not hide
     */
    public boolean shouldHideSystemUI() {
        // Defaults to false, so the system UI is hidden unless the launcher passed true.
        return !getIntent().getExtras().getBoolean(EXTRA_SYSTEM_UI_VISIBLE, false);
    }

    private void hideSystemUI() {
        if(shouldHideSystemUI()) {
            // Sticky immersive mode: bars reappear on a swipe and hide again by themselves.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    private int layoutFlags() {
        // Laid out over the full screen with translucent status and navigation bars.
        return WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
            WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR |
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
    }

    /** Whether the activity is currently in a landscape orientation */
    public static boolean isLandscape(FullscreenVideoActivity a) {
        return a.isCurrentlyLandscape();
    }

    private boolean isCurrentlyLandscape() {
            // Only these four landscape codes count; unknown, unspecified and portrait values all
            // count as not landscape.
            return currActivityOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ||
            currActivityOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE ||
            currActivityOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE ||
            currActivityOrientation == ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE;
    }

    /**
     * Static accessors expose private state to code outside this class.
     */
    public static SafeRunnable getHideControlsRunnable(FullscreenVideoActivity activity) {
        return activity.mHideControlsRunnable;
    }

    public static FullscreenPresentation getPresentation(FullscreenVideoActivity activity) {
        return activity.mPresentation;
    }

    public static void setStateAtOnPause(FullscreenVideoActivity activity, YVideoState state) {
        activity.mStateAtOnPause = state;
    }

    public static void requestHideSystemUI(FullscreenVideoActivity activity) {
        activity.hideSystemUI();
    }

    /**
     * Posted to the decor view 3000 ms after a touch or bar reappearance; skipped once finishing
     * or without a presentation.
     */
    private SafeRunnable mHideControlsRunnable = new SafeRunnable() {
        @Override
        public void safeRun() {
            if (!isFinishing() && getPresentation(FullscreenVideoActivity.this) != null) {
                hideSystemUI();
            }
        }
    };

    /**
     * Captures state before the surface goes away, so onPause keeps this capture and onResume
     * reapplies it.
     */
    private VideoSink.Listener mSurfaceLossListener = new VideoSink.Listener.Base() {
        @Override
        public void onWillLoseSurface(VideoSink sender, PlaybackSurface surface) {
            if (getPresentation(FullscreenVideoActivity.this).isPresenting()) {
                mStateAtOnPause =
                    getPresentation(FullscreenVideoActivity.this).getPlayer().captureVideoState(FullscreenVideoActivity.BITMAP_WIDTH);
            }
        }
    };

    /** Latest captured state when restoring presentation from Activity pause/resume */
    private YVideoState mStateAtOnPause = null;
}
