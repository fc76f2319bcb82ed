/*
 * Picks one player tracked by a PlayerRepository and seeks it to a start position. For each id in
 * playerIds, it collects the newest live view that may play on the current network, and only while
 * preloading is enabled. It sorts these by visibility and takes the first whose player has engine
 * state code 1. That player is seeked to its saved window and position when a snapshot exists and
 * restoring is on, or to the start otherwise, and its id then leaves playerIds.
 */
package com.dratemex.mobile.client.android.player.ui;

import com.dratemex.mobile.client.android.SafeRunnable;
import com.dratemex.mobile.client.android.player.BasePlayer;
import com.dratemex.mobile.client.android.player.PlayerConfig;
import com.dratemex.mobile.client.android.player.VDMSPlayer;
import com.dratemex.mobile.client.android.player.VDMSPlayerImpl;
import com.dratemex.mobile.client.android.player.VDMSPlayerState;
import com.dratemex.mobile.client.android.player.VDMSPlayerStateSnapshot;
import com.dratemex.mobile.client.android.player.ui.util.WeakCopyOnWriteList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ResumeVisiblePlayerTask extends SafeRunnable {
    public final PlayerRepository manager;

    /**
     * Seeks the most visible ready player, restoring its saved position when restoring is enabled
     */
    public ResumeVisiblePlayerTask(PlayerRepository manager) {
        super(0);
        this.manager = manager;
    }

    @Override
    public final synchronized void safeRun() {
        List<PlayerView> candidates = new ArrayList<>();

        // filter out potential player candidates
        for (String playerId : manager.playerIds) {
            WeakCopyOnWriteList<PlayerView> viewList = manager.viewListsById.get(playerId);
            if (viewList != null && !viewList.isEmpty()) {
                // Takes the most recently added view for the id; its weak reference may have
                // been cleared.
                PlayerView view = viewList.get(viewList.size() - 1).get();
                // The preload flag is global, so when it is off no view qualifies and the run does
                // nothing.
                if (view != null && view.getCanVideoPlayBasedOnCurrentNetwork() && PlayerConfig.DEFAULT_CONFIG.isPreloadEnabled()) {
                    candidates.add(view);
                }
            }
        }

        // Most visible players first
        Collections.sort(candidates, new VisibilityComparator());

        for (PlayerView view : candidates) {
            final VDMSPlayer player = view.getPlayer();
            if (player != null && ((VDMSPlayerImpl)player).getEngineState().getStateCode() == 1) {
                VDMSPlayerStateSnapshot snapshot = manager.sharedWidget.getSnapshot(player.getPlayerId());
                if (snapshot != null && manager.restoreEnabled) {
                    VDMSPlayerState stateSnapshot = snapshot.state;
                    ((BasePlayer)player).getPlayer().seekTo(stateSnapshot.getWindowIndex(), stateSnapshot.getPosition());
                } else {
                    ((BasePlayer)player).getPlayer().seekTo(0, 0L);
                }
                // Only the first qualifying player is handled per run; removing its id keeps later
                // runs from seeking it again.
                manager.playerIds.remove(player.getPlayerId());
                return;
            }
        }
    }
}
