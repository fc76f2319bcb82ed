/*
 * Implements PlayerUiListener with empty bodies, so content changes and play completion or
 * incompletion are accepted and ignored, and no state is kept.
 */
package com.dratemex.mobile.client.android.unifiedplayer.ui;

import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem;
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;
import com.dratemex.mobile.client.android.player.ui.PlayerUiListener;

public final class EmptyPlayerListener implements PlayerUiListener {

    /**
     * Every argument, including a null clip or break, is ignored.
     */
    @Override
    public final void onContentChanged(
        int indexInContent, MediaItem clip, BreakItem currentBreak) {
    }

    @Override
    public final void onPlayComplete() {
    }

    @Override
    public final void onPlayIncomplete() {
    }
}
