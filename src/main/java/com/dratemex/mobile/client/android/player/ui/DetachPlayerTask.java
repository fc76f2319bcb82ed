/*
 * Runs a deferred release of the player shared under one key in a PlayerRepository. It goes on
 * only if a pending release is still registered for the key, then checks the key's weak view list
 * for any live view. With no live view, it removes the player and either drops or saves a state
 * snapshot in the shared widget, depending on whether playback ended, before destroying the
 * player. Otherwise the view list is put back.
 */
package com.dratemex.mobile.client.android.player.ui;

import android.view.View;

import com.dratemex.mobile.client.android.SafeRunnable;
import com.dratemex.mobile.client.android.player.VDMSPlayer;
import com.dratemex.mobile.client.android.player.VDMSPlayerImpl;
import com.dratemex.mobile.client.android.player.VDMSPlayerStateSnapshot;
import com.dratemex.mobile.client.android.player.ui.util.WeakCopyOnWriteList;

import java.util.HashMap;

public final class DetachPlayerTask extends SafeRunnable {
    public final PlayerRepository manager;
    public final PlayerView view;
    public final String key;

    public DetachPlayerTask(PlayerRepository manager, String key, PlayerView view) {
        super(0);
        this.manager = manager;
        this.key = key;
        this.view = view;
    }

    @Override
    public final void safeRun() {
        final HashMap<String, SafeRunnable> pendingReleases = manager.pendingReleases;
        final HashMap<String, WeakCopyOnWriteList<PlayerView>> viewListsById = manager.viewListsById;
        final String key = this.key;

        // Make sure we're the latest pending release task
        if (pendingReleases.remove(key) == null) {
            return;
        }

        // Make sure no other views have picked up the
        // player in the meantime or a different task has been scheduled
        WeakCopyOnWriteList<PlayerView> viewList = viewListsById.remove(key);
        if (viewList != null) {
            boolean empty = true;

            for (PlayerView playerView : viewList.iteratorStrong()) {
                // any live view means the player is still in use
                empty = false;
            }

            if (empty) {
                VDMSPlayer player = manager.playersById.remove(key);
                View detachedView = this.view;
                if (player == null) {
                    // With no player registered under the key, only the old snapshot is cleared
                    // and nothing is destroyed.
                    manager.getSharedWidget(detachedView.getContext()).snapshots.remove(key);
                } else if (((VDMSPlayerImpl) player).getEngineState().isEnded()) {
                    manager.getSharedWidget(detachedView.getContext()).snapshots.remove(key);
                    manager.destroyPlayer(player);
                } else {
                    // A player that has not ended has its state stored under the same key before
                    // it is destroyed, so the shared widget's snapshots can hand it back later.
                    VDMSPlayerStateSnapshot snapshot = ((VDMSPlayerImpl) player).getPlayerState();
                    manager.getSharedWidget(detachedView.getContext()).snapshots.put(key, snapshot);
                    manager.destroyPlayer(player);
                }
                return;
            }
        }

        // Reached when the list was missing or still held a live view; re-inserting restores the
        // removed entry, and when it was missing this stores null under the key.
        viewListsById.put(key, viewList);
    }
}
