/*
 * Keeps an activity's screen awake while a bound player is playing. bind moves the playback
 * listener from the old player to the new one, turning keep-screen-on off if the old player was
 * playing and on if the new one already is. After that, PlaybackListener sets the flag on in
 * onPlaying and off in onPaused, each time through the shared ScreenWakeManager singleton.
 */
package com.yahoo.mobile.client.android.yvideosdk.ui.rule;

import android.app.Activity;

import com.dratemex.mobile.client.android.player.Player;
import com.dratemex.mobile.client.android.player.PlayerModels;
import com.dratemex.mobile.client.android.player.listeners.PlayerListener;
import com.dratemex.mobile.client.android.player.ui.PlayerView;
import com.dratemex.mobile.client.android.player.ui.rules.PlayerRule;
import com.dratemex.mobile.client.android.player.ui.rules.ScreenWakeManager;

public class KeepScreenOnRule implements PlayerRule.PlayerRuleListener {

    public final ScreenWakeManager screenManager = ScreenWakeManager.INSTANCE;
    public final Activity activity;
    public final PlaybackListener playbackListener = new PlaybackListener();
    public Player player;

    public KeepScreenOnRule(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void bind(Player player) {
        // Detaching first stops the old player's callbacks from toggling the screen later, and the
        // screen is released if that player was holding it on.
        if (this.player != null) {
            this.player.removeListener(playbackListener);
            if (((PlayerModels.PlaybackState) this.player.getState()).isPlaying()) {
                toggleScreen(false);
            }
        }
        this.player = player;
        // Passing null to bind only unbinds, which leaves the screen flag cleared.
        if (this.player != null) {
            this.player.addListener(playbackListener);
            // The listener only hears later state changes, so a player that is already playing
            // would never trigger onPlaying.
            if (((PlayerModels.PlaybackState) this.player.getState()).isPlaying()) {
                toggleScreen(true);
            }
        }
    }

    @Override
    public void onViewAttachedToWindow(PlayerView view) {}

    @Override
    public void onViewDetachedFromWindow(PlayerView view) {}

    /**
     * Always allows playback, so this rule never blocks the video.
     */
    @Override
    public boolean videoCanPlay() {
        return true;
    }

    private void toggleScreen(boolean on) {
        screenManager.setKeepScreenOn(activity, on);
    }

    public class PlaybackListener implements PlayerListener {
        /**
         * The private constructor means only the enclosing rule creates its listener.
         */
        private PlaybackListener() {}

        @Override
        public void onPlaying() {
            toggleScreen(true);
        }

        @Override
        public void onPaused() {
            toggleScreen(false);
        }
    }
}
