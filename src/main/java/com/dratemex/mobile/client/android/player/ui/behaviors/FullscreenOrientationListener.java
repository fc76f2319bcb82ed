/*
 * Watches device rotation and, when the device is turned to landscape while an inline player is
 * playing with sound, records a gesture fullscreen toggle event and passes the player to the
 * OrientationAwareBehavior to open fullscreen. Each sensor reading is first snapped to one of four
 * orientations within 30 degrees, or left unknown. Nothing happens when the view has no player,
 * when the context yields no activity, or when the activity is already the fullscreen video
 * activity.
 */
package com.dratemex.mobile.client.android.player.ui.behaviors;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

import com.dratemex.mobile.client.android.analytics.events.playerui.FullScreenToggleEvent;
import com.dratemex.mobile.client.android.player.VDMSPlayer;
import com.dratemex.mobile.client.android.player.VDMSPlayerImpl;
import com.dratemex.mobile.client.android.player.ui.FullscreenVideoActivity;
import com.dratemex.mobile.client.android.player.ui.PlayerView;

public final class FullscreenOrientationListener extends OrientationEventListener {
    public final PlayerView playerView;
    public final OrientationAwareBehavior fullScreenLauncher;

    public FullscreenOrientationListener(PlayerView playerView, OrientationAwareBehavior fullScreenLauncher, Context context) {
        super(context);
        this.playerView = playerView;
        this.fullScreenLauncher = fullScreenLauncher;
    }

    @Override
    public final void onOrientationChanged(int orientation) {
        // Snaps the angle to the nearest quarter turn within 30 degrees: 265 gives |265-270| = 5,
        // so landscape, while 45 is 45 away from both 0 and 90 and falls through to
        // ORIENTATION_UNKNOWN, which is then ignored.
        int orientationProperty
                = orientation != OrientationEventListener.ORIENTATION_UNKNOWN && Math.abs(orientation) < 30
                ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : orientation != OrientationEventListener.ORIENTATION_UNKNOWN && Math.abs(orientation - 180) < 30
                ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                : orientation != OrientationEventListener.ORIENTATION_UNKNOWN && Math.abs(orientation - 270) < 30
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : orientation != OrientationEventListener.ORIENTATION_UNKNOWN && Math.abs(orientation - 90) < 30
                ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                : OrientationEventListener.ORIENTATION_UNKNOWN;

        Activity activity = com.quatador.mobile.ads.sponsoredmoments.utils.AdUtilsKt.getActivity(playerView.getContext());
        VDMSPlayer vdmsPlayer = playerView.getPlayer();
        if (vdmsPlayer != null) {
            // Skipping the fullscreen activity keeps rotation inside it from launching it again;
            // portrait results pass this check but do nothing below.
            if (activity != null && !(activity instanceof FullscreenVideoActivity)
                    && orientationProperty != OrientationEventListener.ORIENTATION_UNKNOWN) {
                if (orientationProperty == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                        || orientationProperty == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                    final boolean paused = ((VDMSPlayerImpl)vdmsPlayer).getEngineState().isPaused();
                    // Fullscreen opens only while playback is playing and not muted. The cast to
                    // VDMSPlayerImpl assumes that this is the only implementation used here.
                    if (!paused && !((VDMSPlayerImpl)vdmsPlayer).isMuted()) {
                        ((VDMSPlayerImpl)vdmsPlayer).postTelemetryEvent(new FullScreenToggleEvent(true, ((VDMSPlayerImpl)vdmsPlayer).getPlayheadPosition()/1000, FullScreenToggleEvent.FullScreenToggleAction.GES));

                        // Runs after the toggle event has been posted; that event's position is
                        // the playhead divided by 1000 with integer division.
                        fullScreenLauncher.launchFullScreenActivity(vdmsPlayer);
                    }
                }
            }
        }
    }
}
