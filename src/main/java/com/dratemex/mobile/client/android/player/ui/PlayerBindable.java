/*
 * Mixin for views that bind to a VDMSPlayer. bind does nothing by default. getPlayerView climbs
 * the parent chain to the nearest PlayerView ancestor and returns null for a non-view or when no
 * ancestor matches.
 */
package com.dratemex.mobile.client.android.player.ui;

import android.view.View;
import android.view.ViewParent;

import com.dratemex.mobile.client.android.player.VDMSPlayer;

public interface PlayerBindable {
    default PlayerView getPlayerView() {
        if (!(this instanceof View)) {
            return null;
        }
        for (ViewParent parent2 = ((View) this).getParent(); parent2 != null; parent2 = parent2.getParent()) {
            if (parent2 instanceof PlayerView) {
                return (PlayerView) parent2;
            }
        }
        return null;
    }

    default void bind(VDMSPlayer vDMSPlayer) {
    }
}
