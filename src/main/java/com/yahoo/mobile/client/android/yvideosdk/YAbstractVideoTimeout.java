/*
 * Runs a subclass action once after a subclass-chosen delay, by posting one fixed runnable to an
 * Android Handler. start always cancels first, so at most one post of that runnable is pending.
 * inProgress reports a flag that start sets and cancel clears. A subclass must clear the flag
 * itself when the action fires.
 */
package com.yahoo.mobile.client.android.yvideosdk;

import android.os.Handler;

import androidx.annotation.VisibleForTesting;

import com.yahoo.mobile.client.share.logging.Log;

import com.dratemex.mobile.client.android.videoconfig.config.FeatureManager;

import com.dratemex.mobile.client.android.SafeRunnable;

public abstract class YAbstractVideoTimeout {

    private static String TAG = YAbstractVideoTimeout.class.getSimpleName();

    protected VideoController mToolbox;

    protected FeatureManager mFeatureManager;

    private Handler mHandler;

    boolean mVideoTimeoutRunnableHasBeenStarted;

    @VisibleForTesting
    SafeRunnable mSafeRunnable;

    abstract public long getTimeout();

    abstract public void onTimedOut();

    public void cancel() {
        mVideoTimeoutRunnableHasBeenStarted = false;
        Log.b(TAG, "cancel");
        // Removes only posts of this exact runnable instance, which is why it is created once in
        // the constructor.
        mHandler.removeCallbacks(mSafeRunnable);
    }

    public void start() {
        cancel();
        Log.b(TAG, "start");
        mVideoTimeoutRunnableHasBeenStarted = true;
        // getTimeout is read here, at start time, so the delay reflects state at that moment, not
        // when the runnable fires.
        mHandler.postDelayed(mSafeRunnable, getTimeout());
    }

    public YAbstractVideoTimeout(Handler videoActionHandler, VideoController toolbox, FeatureManager featureManager) {
        mHandler = videoActionHandler;
        mToolbox = toolbox;
        mFeatureManager = featureManager;
        // SafeRunnable wraps onTimedOut; the handler gets this one instance each time start is
        // called.
        mSafeRunnable = new SafeRunnable() {
            @Override
            public void safeRun() {
                onTimedOut();
            }
        };
    }

    public boolean inProgress() {
        return mVideoTimeoutRunnableHasBeenStarted;
    }

    /**
     * The cast throws ClassCastException for any YVideoToolbox that is not a VideoController.
     */
    public YAbstractVideoTimeout setToolbox(YVideoToolbox toolbox) { mToolbox = (VideoController)toolbox; return this; }

    /**
     * A runnable already posted stays on the previous handler; cancel then removes posts only from
     * the new one.
     */
    public YAbstractVideoTimeout setHandler(Handler handler) { mHandler = handler; return this; }
}
