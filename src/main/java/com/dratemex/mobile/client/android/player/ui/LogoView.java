/*
 * Image view for the logo that listens both to a bound player and to controls visibility. bind
 * moves its single listener from the old player to the new one, onPlaying makes the view visible,
 * and controls changes animate its alpha, so visibility and transparency are set by separate
 * paths.
 */
package com.dratemex.mobile.client.android.player.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.dratemex.mobile.client.android.player.VDMSPlayer;
import com.dratemex.mobile.client.android.player.listeners.PlayerEventListener;

/**
 * Image view showing the logo. It becomes visible once playback starts and fades out while the
 * player controls are shown.
 */
public class LogoView extends AppCompatImageView implements PlayerBindable, ControlsLayout.ControlsVisibilityListener {

    /**
     * One listener instance is reused across binds, which lets bind remove exactly the listener it
     * added.
     */
    public final LogoPlayerListener playerListener;
    public VDMSPlayer player;

    public LogoView(Context context) {
        this(context, null, 0);
    }

    public LogoView(Context context, @Nullable AttributeSet attrs,
                    @Nullable int defStyle) {
        super(context, attrs, defStyle);
        playerListener = new LogoPlayerListener();
        setImageDrawable(getResources().getDrawable(com.dratemex.mobile.client.android.player.ui.DrawableIds.logo));
    }

    // Not meant to be used; always throws.
    public LogoView() {
        super(null);
        throw null;
    }

    @Override
    public final void onControlsVisibilityChanged(boolean visible) {
        if (visible) {
            // Hiding takes 300 ms while fading back in takes 500 ms; the alpha animation does not
            // change the view's visibility.
            animate().alpha(0f).setDuration(300).start();
        } else {
            animate().alpha(1f).setDuration(500).start();
        }
    }

    @Override
    public final void bind(@Nullable VDMSPlayer player) {
        // Detach from the previous player first so it stops calling onPlaying on this view.
        if (this.player != null) {
            this.player.removePlayerEventListener(playerListener);
        }
        this.player = player;
        // A null player leaves the view unbound with no listener registered.
        if (this.player == null) {
            return;
        }
        this.player.addPlayerEventListener(playerListener);
    }

    public final class LogoPlayerListener extends PlayerEventListener.PlayerEventAdapter {
        @Override
        public final void onPlaying() {
            super.onPlaying();
            setVisibility(View.VISIBLE);
        }
    }
}
