/*
 * Runnable whose kind selects one step: kind 0 completes a deferred PiP exit, kinds 1 to 6 each
 * call one YahooVideoView static, and any other kind resets state.
 */
package com.yahoo.rn.video;

import android.util.Log;

/** Deferred main-thread steps on a [YahooVideoView], selected by kind. */
public final class PipExitTask implements Runnable {
    public final int kind;
    public final YahooVideoView view;
    public PipExitTask(YahooVideoView view, int kind) {
        this.kind = kind;
        this.view = view;
    }
    @Override public void run() {
        switch (kind) {
            case 0: {
                // The pending runnable is cleared before the reparent, so PipController stops
                // holding this task even if the reparent throws.
                PipController.pendingFrameRunnable = null;
                try {
                    view.exitPipReparent(true);
                } catch (Throwable t) {
                    Log.w("VideoPlayerRN", "deferred pip exit reparent failed", t);
                }
                PipController.reentryPending = false;
                return;
            }
            case 1: YahooVideoView.reattachPlayer(view); return;
            case 2: YahooVideoView.restorePlayerState(view); return;
            case 3: YahooVideoView.pausePlayback(view); return;
            case 4: YahooVideoView.detachPlayer(view); return;
            case 5: YahooVideoView.clearSurface(view); return;
            case 6: YahooVideoView.refreshLayout(view); return;
            default: YahooVideoView.resetState(view); return;
        }
    }
}
