package com.valsatec.mobile.client.android.behaveg

import com.valsatec.bravelio.d
import com.valsatec.bravelio.e
import com.valsatec.bravelio.f
import com.valsatec.bravelio.i

class AllPlayersExtent(graph: e) : d<AllPlayersExtent>(graph) {
    val allPlayers = i<MutableSet<VDMSPlayerExtent>>(this, mutableSetOf(), null)
    val addedPlayers = f<VDMSPlayerExtent>(this)
    val removedPlayers = f<VDMSPlayerExtent>(this)

    init {
        // Keeps the set of all players in step with players added to or removed from the graph
        b(listOf(addedPlayers, removedPlayers), listOf(allPlayers)) {
            // Both checks run in one pass, so a player added and removed together is first added,
            // then removed.
            if (addedPlayers.g) {
                val vdmsPlayerExtent = addedPlayers.b()
                vdmsPlayerExtent.a()

                val players = allPlayers.g.a
                players.add(vdmsPlayerExtent)
                allPlayers.b(players, false)
            }
            if (removedPlayers.g) {
                val vdmsPlayerExtent = removedPlayers.b()

                val players = allPlayers.g.a
                players.remove(vdmsPlayerExtent)
                allPlayers.b(players, false)

                // The removed player goes to graph.h only after it has left allPlayers.
                graph.h(vdmsPlayerExtent)
            }
        }
    }
}
