/*
 * Watches content changes on a VDMSPlayerImpl and turns its text renderer back on when playback
 * moves to an item whose content differs from the last accepted one. currentItem and currentBreak
 * are updated only after the superclass handler has run.
 */
package com.dratemex.mobile.client.android.player;

import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem;
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;
import com.dratemex.mobile.client.android.player.listeners.PlayerEventAdapter;

public final class ContentChangeTracker extends PlayerEventAdapter {
    public MediaItem currentItem;
    public BreakItem currentBreak;
    public final VDMSPlayerImpl player;
    public final int lastIndex = -1;

    public ContentChangeTracker(VDMSPlayerImpl player) {
        this.player = player;
    }

    /**
     * Sends an old item straight to the superclass without the duplicate filter and without
     * touching currentItem; a null item is dropped.
     */
    public void notifyContentChanged(int index, MediaItem oldItem, BreakItem oldBreak) {
        if (oldItem != null) {
            super.onContentChanged(index, oldItem, oldBreak);
        }
    }

    @Override // com.dratemex.mobile.client.android.player.listeners.PlayerEventAdapter, com.dratemex.mobile.client.android.player.listeners.PlaybackStateListener
    public void onContentChanged(int index, MediaItem newItem, BreakItem newBreak) {
        // A null item is ignored, and a call that matches lastIndex, currentItem and currentBreak
        // by reference is dropped.
        if (newItem == null || (index == this.lastIndex && newItem == this.currentItem && newBreak == this.currentBreak)) {
            return;
        }
        super.onContentChanged(index, newItem, newBreak);
        MediaItem mediaItem = this.currentItem;
        // The first accepted item is only stored, since currentItem is still null.
        if (mediaItem != null && !newItem.isSameContent(mediaItem)) {
            this.player.setTextRendererDisabled(false);
        }
        this.currentItem = newItem;
        this.currentBreak = newBreak;
    }
}
