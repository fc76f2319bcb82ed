/*
 * Once needsSync is set, makes sure the graph has an AxidUserExtent for the id taken from the
 * privacy consent, and selects it. A new extent is added only when no entry has that guid, so
 * entries never gain duplicates. A null id leaves entries and selectedEntry unchanged.
 */
package com.quatador.mobile.ads.yahooaxidmanager

class ConnectIdUserSelector(
    private val graph: AxidStateGraph,
    private val accountExtent: AccountState,
    private val graphOwner: bravelio.k,
) : bravelio.ExtentBlock<AxidStateGraph> {

    override fun invoke(extent: AxidStateGraph) {
        if (graph.needsSync.j()) {
            val userId = accountExtent.privacyConsent.j()?.regionCode
            var entries = graph.entries.j()
            if (userId != null) {
                // Create an extent for a user that has none yet
                if (entries.none { it.guid == userId }) {
                    val userExtent = AxidUserExtent(graphOwner, userId)
                    // The graph's a receives the new extent before the extent's own a() is called.
                    graph.a(userExtent)
                    userExtent.a()
                    entries = entries + userExtent
                }
                graph.selectedEntry.i(entries.firstOrNull { it.guid == userId })
                graph.entries.i(entries)
            }
        }
    }
}
