/*
 * Runnable that re-posts itself on the view every 16 ms until it removes the PiP restore cover.
 * Before the reveal floor it only waits. After the floor it removes the cover once a live
 * controller returns a non-null playback surface with c set. At the deadline it removes the cover
 * regardless.
 */
package com.yahoo.rn.video;

import android.os.SystemClock;

import com.dratemex.mobile.client.android.player.ui.b1;

import kotlin.Result;
import kotlin.ResultKt;

/**
 * Removes the PiP restore cover once the reveal floor has passed and the
 * playback surface reports ready, or at the deadline at the latest;
 * re-polls every 16 ms until then.
 */
public final class PipRestoreCoverPoller implements Runnable {
    public final YahooVideoView view;

    public PipRestoreCoverPoller(YahooVideoView view) {
        this.view = view;
    }

    @Override
    public void run() {
        // Stops polling as soon as the cover is already gone.
        if (view.pipRestoreCover == null) return;
        long now = SystemClock.uptimeMillis();
        if (now >= view.pipRestoreCoverRevealFloorMs) {
            PlayerStateReporter plr = view.player;
            VideoController vc = plr != null ? plr.playerBinding : null;
            if (vc != null && !vc.released) {
                Object playbackSurface;
                try {
                    // The call is wrapped in a Result, so a throw counts as no surface and polling
                    // goes on.
                    playbackSurface = Result.constructor_impl(vc.surfaceLayout.getPlaybackSurface());
                } catch (Throwable e) {
                    playbackSurface = Result.constructor_impl(ResultKt.createFailure(e));
                }
                b1 surface = (b1) (Result.isFailure_impl(playbackSurface) ? null : playbackSurface);
                if (surface != null && surface.c) {
                    view.clearPipRestoreCover();
                    return;
                }
            }
        }
        // Reached before the floor, with no controller or a released one, or when the surface
        // check fails.
        if (now < view.pipRestoreCoverDeadlineMs) {
            view.postDelayed(this, 16);
        } else {
            view.clearPipRestoreCover();
        }
    }
}
