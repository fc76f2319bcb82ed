/*
 * Drives fullscreen from the orientation sensor. The Listener records each known angle and pushes
 * a landscape-only fullscreen presentation when a landscape angle is sensed. It does so only if
 * auto-rotate was on at construction and the base presentation is presenting and not
 * transitioning. Popping that presentation sets a flag that blocks further automatic pushes until
 * a portrait angle is seen. While pushed, the fullscreen presentation also registers a display
 * listener and a connectivity receiver that resume or notify the base presentation's player, and
 * both are removed on pop.
 */
package com.yahoo.mobile.client.android.yvideosdk.ui.presentation;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.hardware.display.DisplayManager;
import android.net.ConnectivityManager;
import android.view.OrientationEventListener;

import com.yahoo.mobile.client.android.yvideosdk.util.ActivityUtil;

/**
 * Listens to device orientation and pushes a landscape fullscreen presentation
 * of the base presentation when the device is turned to landscape.
 */
@Deprecated
public class AutoFullscreenLandscaper {

    private final Activity mActivity;
    private final Listener mListener;
    /**
     * May be null; every listener checks it before use.
     */
    private VideoPresentation mBasePresentation;
    /**
     * Read once in the constructor, so later changes to the system auto-rotate setting are not
     * seen.
     */
    private final boolean mRotationEnabled;
    /**
     * Set when a fullscreen presentation pops and cleared only when a portrait angle is sensed, so
     * the user must turn back to portrait before the next automatic push.
     */
    private boolean mPreventAutoLandscapeUntilNextPortrait;
    private DisplayManager mDisplayManager;
    private DisplayMonitor mDisplayMonitor;
    private ConnectionListener mConnectionListener;
    private boolean mReplayOnComplete = false;
    /**
     * -1 is the sensor's unknown-orientation value. It stays until a real angle arrives, and later
     * unknown readings never overwrite a real one.
     */
    private int mLastAngleSensed = -1;

    public AutoFullscreenLandscaper(Activity activity, VideoPresentation presentation) {
        this(activity);
        setBasePresentation(presentation);
    }

    public AutoFullscreenLandscaper(Activity activity) {
        mActivity = activity;
        mListener = new Listener(activity);
        mRotationEnabled = FullscreenPresentation.isRotationEnabled(activity);
        mPreventAutoLandscapeUntilNextPortrait = false;
        mDisplayManager = (DisplayManager) activity.getApplicationContext().getSystemService(Context.DISPLAY_SERVICE);
        mDisplayMonitor = new DisplayMonitor();
        mConnectionListener = new ConnectionListener();
    }

    public int getLastAngleSensed() {
        return mLastAngleSensed;
    }

    public void setReplayOnComplete(boolean val) {
        mReplayOnComplete = val;
    }

    /**
     * Does nothing unless a base presentation exists and is presenting.
     */
    public void enterFullscreenManually() {
        if (mBasePresentation != null && mBasePresentation.isPresenting()) {
            AutoFullscreenPresentation fsp = new AutoFullscreenPresentation(mActivity,
                    mBasePresentation.getExperienceName());
            // Manual fullscreen is entered in landscape mode.
            fsp.setLandscapeOnly(true);
            // The starting orientation follows the last angle the sensor reported.
            int lastOrientation = FullscreenPresentation.pickBestLandscapeOrientationForAngle(
                    mLastAngleSensed
            );
            fsp.setStartingOrientation(lastOrientation);
            // Unlike the sensor path, this push does not set pop-on-portrait.
            fsp.push(mBasePresentation.getPlayer());
        }
    }

    /**
     * Replacing the presentation clears the old one's control listener, so its zoom requests stop
     * reaching this object; passing null only detaches.
     */
    public void setBasePresentation(VideoPresentation unfullscreenedPresentation) {
        // Unbind from old presentation
        if (mBasePresentation != null) {
            mBasePresentation.setPresentationControlListener(null);
        }
        mBasePresentation = unfullscreenedPresentation;
        // Bind to new presentation
        if (unfullscreenedPresentation != null) {
            unfullscreenedPresentation.setPresentationControlListener(new PresentationControlListener.ContextBase(mActivity) {
                @Override
                public void onZoomInRequested() {
                    enterFullscreenManually();
                }
            });
        }
    }

    /**
     * The sensor stays off until this is called with true.
     */
    public void setEnabled(boolean enabled) {
        if (enabled) {
            mListener.enable();
        } else {
            mListener.disable();
        }
    }

    /**
     * Pushes a landscape-only fullscreen presentation when the device turns to landscape.
     */
    public class Listener extends OrientationEventListener {
        public Listener(Activity context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int angle) {
            // Unknown readings are skipped so that the last real angle survives for
            // enterFullscreenManually.
            if (angle != -1) {
                mLastAngleSensed = angle;
            }

            // If auto-rotate is off then we can't fullscreen-landscape based on this sensor
            if (!mRotationEnabled) {
                return;
            }

            // Without a base presentation there is nothing to do
            if (mBasePresentation == null) {
                return;
            }

            // Example: an angle that maps to SCREEN_ORIENTATION_LANDSCAPE pushes fullscreen
            // starting in that orientation, and one that maps to portrait or reverse portrait
            // clears the block flag. Any other result, or landscape while the flag is set, changes
            // nothing.
            int convertedOrientation = ActivityUtil.angleToOrientation(angle);
            // Check for landscape
            if ((convertedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    || convertedOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE)
                    && !mPreventAutoLandscapeUntilNextPortrait) {
                // Only push while presenting and not in a transition
                if (mBasePresentation.isPresenting()
                        && !mBasePresentation.isTransitioning()) {
                    // The new presentation pops itself when the device returns to portrait and
                    // starts in the landscape variant that was just sensed.
                    AutoFullscreenPresentation fsp = new AutoFullscreenPresentation(mActivity,
                            mBasePresentation.getExperienceName());
                    fsp.setLandscapeOnly(true);
                    fsp.setPopOnPortrait(true);
                    fsp.setStartingOrientation(convertedOrientation);
                    fsp.push(mBasePresentation.getPlayer());
                }
            } else if (convertedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    || convertedOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
                mPreventAutoLandscapeUntilNextPortrait = false;
            }
        }
    }

    public class DisplayMonitor implements DisplayManager.DisplayListener {

        private DisplayMonitor() {
        }

        @Override
        public void onDisplayAdded(int i) {
            // An added or a removed display both resume playback through playInternal, while
            // display changes are ignored.
            if (mBasePresentation != null && mBasePresentation.getPlayer() != null) {
                mBasePresentation.getPlayer().playInternal();
            }
        }

        @Override
        public void onDisplayRemoved(int i) {
            if (mBasePresentation != null && mBasePresentation.getPlayer() != null) {
                mBasePresentation.getPlayer().playInternal();
            }
        }

        @Override
        public void onDisplayChanged(int i) {

        }
    }

    public class ConnectionListener extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
                // The change is forwarded only while the base presentation is presenting and has a
                // player.
                if (mBasePresentation != null && mBasePresentation.isPresenting()
                        && mBasePresentation.getPlayer() != null) {
                    mBasePresentation.getPlayer().onNetworkChanged();
                }
            }
        }
    }

    public class AutoFullscreenPresentation extends FullscreenPresentation {

        public AutoFullscreenPresentation(Activity context, String schema) {
            super(context, schema);
        }

        @Override
        public void onPushed() {
            super.onPushed();
            // Both registrations last only while this presentation is pushed and are undone in
            // onPopped.
            mDisplayManager.registerDisplayListener(mDisplayMonitor, null);
            getContext().registerReceiver(mConnectionListener,
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }

        @Override
        public void onPopped() {
            // Require the user to rotate back into portrait before
            // we'll allow ourselves to rotate into landscape again.
            mPreventAutoLandscapeUntilNextPortrait = true;

            super.onPopped();

            mDisplayManager.unregisterDisplayListener(mDisplayMonitor);
            try {
                // unregisterReceiver throws IllegalArgumentException for a receiver that is not
                // registered; catching it lets a second pop, or a pop without a push, finish
                // without crashing.
                getContext().unregisterReceiver(mConnectionListener);
            } catch (IllegalArgumentException e) {
                // Receiver was already unregistered
            }
        }

        @Override
        public void onContentStateChanged(int newState, int oldState) {
            // With replay-on-complete set, a new content state of 4 finishes the hosting activity
            // instead of running the parent's handling; every other state goes to the parent.
            if (newState == 4 && mReplayOnComplete) {
                if (mActivity != null) {
                    mActivity.finish();
                }
            } else {
                super.onContentStateChanged(newState, oldState);
            }
        }

    }
}
