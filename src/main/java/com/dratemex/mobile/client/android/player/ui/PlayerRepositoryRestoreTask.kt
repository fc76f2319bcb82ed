package com.dratemex.mobile.client.android.player.ui

import com.dratemex.mobile.client.android.BaseRunnable

/**
 * The repository's restore step: each known player is bound again to the last live view registered
 * under its id where that view was left without a player (as [PlayerRepository.register] unbinds
 * views while a player buffers).
 */
class PlayerRepositoryRestoreTask(private val repository: PlayerRepository) : BaseRunnable() {

    override fun run() {
        repository.playersById.forEach { (id, player) ->
            val view = repository.viewListsById[id]?.iteratorStrong()?.lastOrNull() ?: return@forEach
            if (view.player == null) view.setPlayer(player)
        }
    }
}
