package com.quatador.mobile.ads.yahooaxidmanager

class ConnectIdUserSelector(
    private val graph: AxidStateGraph,
    private val accountExtent: AccountState,
    private val graphOwner: bravelio.k,
) : bravelio.j<AxidStateGraph> {

    /**
     * Runs only after the updater has set needsSync, so user extents are never created before
     * stored ids are loaded.
     */
    override fun invoke(extent: AxidStateGraph) {
        if (graph.needsSync.j()) {
            val userId = accountExtent.privacyConsent.j()?.userId
            var entries = graph.entries.j()
            // With no consent user id, the selection and entries are left unchanged.
            if (userId != null) {
                // Create an extent for a user that has none yet
                if (entries.none { it.userId == userId }) {
                    val userExtent = ConnectIdUserExtent(graphOwner, userId)
                    graph.a(userExtent)
                    userExtent.b()
                    entries = entries + userExtent
                }
                graph.selectedEntry.i(entries.firstOrNull { it.userId == userId })
                graph.entries.i(entries)
            }
        }
    }
}
