package com.dratemex.mobile.client.android.player.ui

import com.dratemex.mobile.client.android.BaseRunnable
import com.quatador.mobile.ads.sponsoredmoments.utils.SponsoredMomentsLogger

/**
 * The delayed release that [PlayerRepository.unregister] posts once the last view of a player id is
 * gone: a view that registers the id again in the meantime (as when a view is re-parented on leaving
 * picture-in-picture) cancels it; otherwise the player of that id is destroyed and forgotten.
 */
class ExitPipReparentSettleCallback(
    private val repository: PlayerRepository,
    private val playerId: String?,
    private val playerView: PlayerView
) : BaseRunnable() {

    override fun run() {
        repository.pendingReleases.remove(playerId)
        // a view bound to the id again keeps the player
        if (repository.viewListsById[playerId]?.iteratorStrong()?.any() == true) return
        repository.viewListsById.remove(playerId)
        SponsoredMomentsLogger.logDebug(TAG, "releasing player $playerId of $playerView")
        repository.playersById.remove(playerId)?.let { repository.destroyPlayer(it) }
    }

    companion object {
        const val TAG = "ExitPipReparentSettleCallback"
    }
}
