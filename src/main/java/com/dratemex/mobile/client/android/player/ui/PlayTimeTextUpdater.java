/*
 * Runnable that writes a play time string into a PlayTimeControlView, using the position and
 * duration captured at construction.
 */
package com.dratemex.mobile.client.android.player.ui;

import com.dratemex.mobile.client.android.SafeRunnable;

/**
 * Update the play time text
 */
public final class PlayTimeTextUpdater extends SafeRunnable {
    public final PlayTimeControlView timeView;
    public final long position;
    public final long duration;

    public PlayTimeTextUpdater(PlayTimeControlView timeView, long position, long duration) {
        super(0);
        this.timeView = timeView;
        this.position = position;
        this.duration = duration;
    }

    @Override
    public final void safeRun() {
        String formattedTime;
        // A zero or negative position shows the fixed text 00:00. Otherwise position and duration
        // are each passed through z and joined as "position / duration".
        if (position <= 0) {
            formattedTime = "00:00";
        } else {
            formattedTime = androidx.compose.foundation.draganddrop.a.z(position) + " / "
                    + androidx.compose.foundation.draganddrop.a.z(duration);
        }
        timeView.setText(formattedTime);
    }
}
