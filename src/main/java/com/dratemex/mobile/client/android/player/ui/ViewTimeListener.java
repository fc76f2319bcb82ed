/*
 * Seek listener whose behaviour depends on kind. Kind 0 manages a ControlsLayout's auto-hide. Any
 * other kind copies seek times onto a PlayTimeControlView. The seeking field is state shared
 * across calls: for kind 0 it holds the result of cancelling the pending hide at seek start, and
 * for other kinds it is true from seek start to seek end.
 */
package com.dratemex.mobile.client.android.player.ui;

import android.view.View;

import com.dratemex.mobile.client.android.player.ui.widget.PlayerEventListener;

public final class ViewTimeListener implements PlayerEventListener {

    public boolean seeking;
    public final int kind;
    public final View target;

    public ViewTimeListener(View view, int i) {
        this.kind = i;
        this.target = view;
    }

    @Override // com.dratemex.mobile.client.android.player.ui.widget.PlayerEventListener
    public final void onSeekProgress(long j, long j2) {
        switch (this.kind) {
            // Kind 0 ignores progress ticks; only seek start and seek end affect the auto-hide.
            case 0:
                break;
            default:
                ((PlayTimeControlView) this.target).updateTime(j, j2);
                break;
        }
    }

    @Override // com.dratemex.mobile.client.android.player.ui.widget.PlayerEventListener
    public final void onSeekEnd(long j, long j2) {
        switch (this.kind) {
            case 0:
                // The hide is rescheduled only when seek start recorded true. Clearing the flag
                // first makes a repeated seek end with no new start do nothing.
                if (this.seeking) {
                    this.seeking = false;
                    ControlsLayout controlsLayout = (ControlsLayout) this.target;
                    // The hide is rescheduled with the layout's own delay, passing false as it
                    // stands.
                    controlsLayout.scheduleHide(controlsLayout.getHideDelay(), false);
                }
                return;
            default:
                ((PlayTimeControlView) this.target).updateTime(j, j2);
                this.seeking = false;
                return;
        }
    }

    @Override // com.dratemex.mobile.client.android.player.ui.widget.PlayerEventListener
    public final void onSeekStart(long j, long j2) {
        switch (this.kind) {
            case 0:
                ControlsLayout controlsLayout = (ControlsLayout) this.target;
                // seeking takes the result of removeCallbacks on the hide runnable, which decides
                // whether onSeekEnd reschedules the hide.
                this.seeking = controlsLayout.removeCallbacks(controlsLayout.hideRunnable);
                return;
            default:
                ((PlayTimeControlView) this.target).updateTime(j, j2);
                this.seeking = true;
                return;
        }
    }

    private void onProgressTick(long j, long j2) {
    }
}
