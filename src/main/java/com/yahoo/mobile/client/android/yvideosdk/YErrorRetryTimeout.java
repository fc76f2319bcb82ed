/*
 * Retries a failed video load after a delay, built on the Handler-based timeout above. The delay
 * comes from ErrorUtils, using the last load start time, the retry counter, the current elapsed
 * realtime and the configured maximum and base delays. When the delay ends, the controller is
 * marked as seeking from an error, the media item's stored source is cleared and the video is
 * reloaded.
 */
package com.yahoo.mobile.client.android.yvideosdk;

import android.os.Handler;
import android.os.SystemClock;

import com.yahoo.mobile.client.share.logging.Log;

import com.dratemex.mobile.client.android.videoconfig.config.FeatureManager;

class YErrorRetryTimeout extends YAbstractVideoTimeout {

    private static final String TAG = YErrorRetryTimeout.class.getSimpleName();

    @Override
    public long getTimeout() {
        // Reads the controller's counters when start is called, so the delay changes as the retry
        // counter changes between attempts.
        return ErrorUtils.calculateAutoRetryDelay(mToolbox.getLastVideoLoadStartTime(),
                mToolbox.getLoadVideoRetryCounter(), SystemClock.elapsedRealtime(),
                        mFeatureManager.featureConfig.getAutoRetryMaxDelay(), mFeatureManager.featureConfig.getAutoRetryBaseDelay());
    }

    @Override
    public void onTimedOut() {
        Log.b(TAG, "Error retry onTimedOut()");
        // A runnable that has already fired is not cleared by cancel, so the flag is reset here or
        // inProgress would keep reporting true.
        mVideoTimeoutRunnableHasBeenStarted = false;
        mToolbox.setSeekToFromError(true);
        // Clear the old source of the media item before loading again
        if (mToolbox.getVideoInfo() != null &&
            mToolbox.getVideoInfo().getMediaItem() != null) {
            mToolbox.getVideoInfo().getMediaItem().setSource(null);
        }
        mToolbox.loadVideo();
    }

    public YErrorRetryTimeout(Handler videoActionHandler, VideoController toolbox, FeatureManager featureManager) {
        super(videoActionHandler, toolbox, featureManager);
    }
}
