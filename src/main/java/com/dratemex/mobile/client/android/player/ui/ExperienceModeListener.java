/*
 * Registers itself with the given player on construction. Each time that player reports it is
 * playing, it posts an ExperienceUpdateEvent carrying the full-screen experience mode as
 * telemetry.
 */
package com.dratemex.mobile.client.android.player.ui;

import com.dratemex.mobile.client.android.analytics.events.playerui.ExperienceUpdateEvent;
import com.dratemex.mobile.client.android.player.VDMSPlayer;
import com.dratemex.mobile.client.android.player.VDMSPlayerImpl;
import com.dratemex.mobile.client.android.player.listeners.PlayerListener;

/**
 * Reports the full-screen experience mode whenever playback starts
 */
public final class ExperienceModeListener implements PlayerListener {
    public final VDMSPlayer player;

    public ExperienceModeListener(final VDMSPlayer player) {
        this.player = player;
        // A null player is tolerated: nothing is registered, and onPlaying posts nothing.
        if (player != null) {
            ((VDMSPlayerImpl) player).addPlayerListener(this);
        }
    }

    @Override
    public final void onPlaying() {
        if (player != null) {
            ExperienceUpdateEvent event =
                    new ExperienceUpdateEvent(ExperienceUpdateEvent.ExperienceMode.FULL_SCREEN_EXP_MODE.getMode());
            ((VDMSPlayerImpl) this.player).postTelemetryEvent(event);
        }
    }
}
