/*
 * Player listener serving two kinds of view, picked by kind. Kind 0 treats the target as an
 * ErrorHandlingView and passes content changes and player errors to it. Any other kind treats the
 * target as a SkipControlView and refreshes its visibility on content change; kind 1 also
 * refreshes it when playback begins.
 */
package com.dratemex.mobile.client.android.player.ui;

import android.view.View;

import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem;
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;
import com.dratemex.mobile.client.android.player.error.PlayerError;
import com.dratemex.mobile.client.android.player.listeners.PlayerListenerAdapter;

public final class SwitchableContentListener extends PlayerListenerAdapter {
    public final int kind;
    public final View target;

    public SwitchableContentListener(View target, int i) {
        super();
        this.kind = i;
        this.target = target;
    }

    @Override
    public final void onContentChanged(int reason, MediaItem mediaItem, BreakItem currentBreak) {
        switch(kind) {
            case 0:
                super.onContentChanged(reason, mediaItem, currentBreak);
                ((ErrorHandlingView) target).updateMediaItem(reason, mediaItem, currentBreak);
                break;
            default:
                // The target must match the kind; a mismatched view fails this cast with
                // ClassCastException.
                final SkipControlView view = (SkipControlView) target;
                view.updateVisibility();
                break;
        }
    }

    @Override
    public void onPlaybackBegun() {
        switch(kind) {
            case 1:
                final SkipControlView view = (SkipControlView) target;
                view.updateVisibility();
                break;
            // Kinds other than 1, including 0, fall back to the adapter's default.
            default:
                super.onPlaybackBegun();
                break;
        }
    }

    @Override
    public void onPlayerErrorEncountered(PlayerError error) {
        switch(kind) {
            case 0:
                ((ErrorHandlingView) target).onPlayerError(error);
                break;
            default:
                break;
        }
    }
}
