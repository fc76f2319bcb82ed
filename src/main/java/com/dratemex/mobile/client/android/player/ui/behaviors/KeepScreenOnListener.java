/*
 * Keeps a KeepScreenOnRule's screen flag in step with playback: on play and on pause it reapplies
 * whatever the rule's shouldKeepScreenOn decides, and for rules sensitive to mute status it also
 * reacts to volume changes.
 */
package com.dratemex.mobile.client.android.player.ui.behaviors;

import com.dratemex.mobile.client.android.player.VDMSPlayer;
import com.dratemex.mobile.client.android.player.VDMSPlayerImpl;
import com.dratemex.mobile.client.android.player.listeners.PlaybackEventListener;

import com.quatador.mobile.ads.sponsoredmoments.utils.SponsoredMomentsLogger;

public final class KeepScreenOnListener implements PlaybackEventListener {

    public final KeepScreenOnRule rule;

    public KeepScreenOnListener(KeepScreenOnRule rule) {
        this.rule = rule;
    }

    @Override
    public final void onPlaying() {
        rule.updateScreenFlag(rule.shouldKeepScreenOn());
    }

    @Override
    public final void onPaused() {
        rule.updateScreenFlag(rule.shouldKeepScreenOn());
    }

    @Override
    public final void onAudioChanged(long timestampMs, float oldAudioLevel, float newAudioLevel) {
        // Rules that are not sensitive to mute status ignore volume changes entirely.
        if (rule.isSensitiveToMuteStatus) {
            final VDMSPlayer player = rule.player;
            if (player == null) {
                SponsoredMomentsLogger.logWarning("KeepScreenOnRule", "onAudioChanged but player is null in " + rule);
                return;
            }
            final boolean newIsMuted = ((VDMSPlayerImpl) player).isMuted();
            // The mute state cached on the rule is compared first, so the flag is updated only on
            // a real mute or unmute transition and not on every volume step.
            if (rule.isPlayerMuted != newIsMuted) {
                rule.isPlayerMuted = newIsMuted;
                rule.updateScreenFlag(rule.shouldKeepScreenOn());
            }
        }
    }
}
