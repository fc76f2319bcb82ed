/*
 * Two SafeRunnable tasks share this class, picked by the constructor that built it. The
 * VDMSPlayerImpl form (mode 0) stops live playback, posts a LiveVideoStoppedEvent and records in
 * wasStopped whether it did so. The KeepScreenOnRule form (mode 1) applies its wasStopped flag to
 * the rule's screen manager and stores it as lastForcePlaying.
 */
package com.dratemex.mobile.client.android.player;


import com.dratemex.mobile.client.android.SafeRunnable;
import com.dratemex.mobile.client.android.analytics.events.player.LiveVideoStoppedEvent;
import com.dratemex.mobile.client.android.player.ui.behaviors.KeepScreenOnRule;

public final class LiveStopTask extends SafeRunnable {
    public final int mode;
    public final Object target;
    public boolean wasStopped;

    public LiveStopTask(VDMSPlayerImpl vDMSPlayerImpl) {
        super(0);
        this.mode = 0;
        this.target = vDMSPlayerImpl;
    }

    @Override // com.dratemex.mobile.client.android.SafeRunnable
    public final void safeRun() {
        switch (this.mode) {
            case 0:
                // Reset on every run so that a pass which does not stop anything reports false.
                this.wasStopped = false;
                VDMSPlayerImpl vDMSPlayerImpl = (VDMSPlayerImpl) this.target;
                // All three checks must pass: the player is initialized, the ExoPlayer playback
                // state is other than 4, and the content is live. Checking initialization first
                // means getExoPlayer is only reached after it.
                if (vDMSPlayerImpl.isPlayerInitialized() && ((androidx.media3.common.Player) vDMSPlayerImpl.getExoPlayer()).getPlaybackState() != 4 && vDMSPlayerImpl.isLiveContent()) {
                    this.wasStopped = true;
                    vDMSPlayerImpl.getPlayer().stop();
                    vDMSPlayerImpl.postTelemetryEvent(new LiveVideoStoppedEvent());
                    return;
                }
                return;
            default:
                KeepScreenOnRule keepScreenOnRule = (KeepScreenOnRule) this.target;
                keepScreenOnRule.screenManager.setKeepScreenOn(keepScreenOnRule.activityRef.get(), this.wasStopped);
                keepScreenOnRule.lastForcePlaying = this.wasStopped;
                return;
        }
    }

    public LiveStopTask(KeepScreenOnRule keepScreenOnRule, boolean wasStopped) {
        super(0);
        this.mode = 1;
        this.target = keepScreenOnRule;
        this.wasStopped = wasStopped;
    }
}
