package com.yahoo.rn.video;

import android.os.SystemClock;
import android.util.Log;
import android.view.Choreographer;

/**
 * PiP frame pump: invalidates the PiP host view's surface on every frame
 * while in PiP and until the pump deadline passes, then clears the deadline
 * and logs how many frames it ran.
 */
public final class PipFramePump implements Choreographer.FrameCallback {
    public final Choreographer choreographer;
    public int frameCount;

    public PipFramePump(Choreographer choreographer) {
        this.choreographer = choreographer;
    }

    @Override
    public void doFrame(long l) {
        // Counts every call, including the last one that stops the pump.
        frameCount++;
        // Pumping needs both PiP mode and an unexpired deadline; a deadline of 0 stops it on the
        // next frame.
        if (PipController.inPipMode && SystemClock.uptimeMillis() < PipController.pumpDeadline) {
            YahooVideoView hostView = PipController.videoView;
            // No invalidation without a host view, but the pump goes on until the deadline.
            if (hostView != null) hostView.invalidateSurface$react_native_yahoo_video_release();
            // Posts itself again, so exactly one callback is queued per frame until a stop
            // condition holds.
            choreographer.postFrameCallback(this);
        } else {
            // Reset so the next check of the deadline sees no pump running.
            PipController.pumpDeadline = 0L;
            Log.d("VideoPlayerRN", "pip frame pump: end (" + frameCount + " frames)");
        }
    }
}
