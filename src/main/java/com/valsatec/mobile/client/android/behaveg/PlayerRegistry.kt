package com.valsatec.mobile.client.android.behaveg

/**
 * The players registry that each [VDMSPlayerExtent] joins when it is built and leaves when its
 * player is released: one [AllPlayersExtent] of the shared graph, added to the graph when first
 * used (in the current event, or in an action of its own outside one).
 */
val playerRegistry: AllPlayersExtent by lazy {
    val graph = GraphHolder.sharedGraph
    AllPlayersExtent(graph).also { registry ->
        if (graph.b != null) registry.a() else graph.a("playerRegistryAdded") { registry.a() }
    }
}
