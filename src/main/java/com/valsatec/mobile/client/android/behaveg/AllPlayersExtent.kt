package com.valsatec.mobile.client.android.behaveg

import com.google.android.material.shape.l
import com.valsatec.bravelio.Extent
import com.valsatec.bravelio.Moment
import com.valsatec.bravelio.State

class AllPlayersExtent(graph: l) : Extent(graph) {
    val allPlayers = State<MutableSet<VDMSPlayerExtent>>(this, mutableSetOf(), null)
    val addedPlayers = Moment<VDMSPlayerExtent>(this)
    val removedPlayers = Moment<VDMSPlayerExtent>(this)

    init {
        // Keeps the set of all players in step with players added to or removed from the graph
        b(listOf(addedPlayers, removedPlayers), listOf(allPlayers)) {
            // Both checks run in one pass, so a player added and removed together is first added,
            // then removed.
            if (addedPlayers.g) {
                val vdmsPlayerExtent = addedPlayers.b()!!
                vdmsPlayerExtent.a()

                val players = allPlayers.g.a
                players.add(vdmsPlayerExtent)
                allPlayers.b(players, false)
            }
            if (removedPlayers.g) {
                val vdmsPlayerExtent = removedPlayers.b()!!

                val players = allPlayers.g.a
                players.remove(vdmsPlayerExtent)
                allPlayers.b(players, false)

                // The removed player goes to graph.i (removed from the graph) only after it has left allPlayers.
                graph.i(vdmsPlayerExtent)
            }
        }
    }
}
