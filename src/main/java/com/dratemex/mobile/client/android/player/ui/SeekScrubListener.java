/*
 * Turns a seek on a SeekBarControlView into a PlaybackScrubEvent. onSeekStart stamps the seek
 * bar's lastSeekPosition with the elapsed-realtime clock, but only while lastDuration is set.
 * onSeekComplete posts the event when the bar is visible and has a player, then resets both fields
 * to -1. A lastDuration of -1 means no scrub is being tracked.
 */
package com.dratemex.mobile.client.android.player.ui;

import android.os.SystemClock;
import android.view.View;

import com.dratemex.mobile.client.android.analytics.events.playerui.PlaybackScrubEvent;
import com.dratemex.mobile.client.android.analytics.events.playerui.ScrubEventType;
import com.dratemex.mobile.client.android.player.VDMSPlayer;
import com.dratemex.mobile.client.android.player.VDMSPlayerImpl;
import com.dratemex.mobile.client.android.player.listeners.SeekListener;

import java.util.concurrent.TimeUnit;

public final class SeekScrubListener extends SeekListener {
    public final SeekBarControlView seekBar;

    public SeekScrubListener(SeekBarControlView seekBar) {
        this.seekBar = seekBar;
    }

    @Override
    public final void onSeekStart(long startTime, long desiredTime) {
        super.onSeekStart(startTime, desiredTime);
        if (seekBar.lastDuration != -1) {
            seekBar.lastSeekPosition = SystemClock.elapsedRealtime();
        }
    }

    @Override
    public final void onSeekComplete(long position) {
        SeekBarControlView view = seekBar;

        VDMSPlayer player = view.player;
        if (player != null && view.getVisibility() == View.VISIBLE) {
            if (view.lastDuration != -1) {
                // lastSeekPosition holds the clock reading taken in onSeekStart, so this is
                // elapsed milliseconds; for example, a start at 5000 and completion at 5800 gives
                // 800.
                long watchedTimeMs = SystemClock.elapsedRealtime() - view.lastSeekPosition;
                long durationMs = view.lastDuration;

                ListenerHolder container = view.stateHolder;
                final ScrubEventType type = ScrubEventType.SEEK_BAR;

                VDMSPlayerImpl impl = (VDMSPlayerImpl) player;

                container.getClass();

                // Conversion to seconds truncates, so a 90500 ms duration is sent as 90.
                long durationSeconds = TimeUnit.MILLISECONDS.toSeconds(durationMs);
                long scrubTimeSeconds = TimeUnit.MILLISECONDS.toSeconds(position);

                long loadTimeSeconds = TimeUnit.MILLISECONDS.toSeconds(impl.telemetryManager.lastSeekPosition);
                impl.postTelemetryEvent(new PlaybackScrubEvent(watchedTimeMs, durationSeconds, scrubTimeSeconds, loadTimeSeconds, type));
            }
        }
        // The reset runs even when no event was posted, so lastDuration must be set again before
        // the next seek is tracked.
        seekBar.lastSeekPosition = -1;
        this.seekBar.lastDuration = -1;
    }
}
