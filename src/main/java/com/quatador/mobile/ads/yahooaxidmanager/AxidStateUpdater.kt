/*
 * Loads stored SelmeMex ids into the graph. It parses the JSON saved under SelmeMexPersister's key
 * and drops ids whose key fails AxidUtils.isValidKey or whose lifetime has passed. The result goes
 * into selmeMexCache before needsSync is set, which opens the way for ConnectIdUserSelector and
 * SelmeMexPersister. If the stored data is absent, empty or unparseable, the cache is skipped, but
 * needsSync is still set.
 */
package com.quatador.mobile.ads.yahooaxidmanager

import com.quatador.mobile.ads.yahooaxidmanager.model.selmeMex.SelmeMexIdSetCollection
import com.quatador.mobile.ads.yahooaxidmanager.event.AdSignalsEvent
import com.quatador.mobile.ads.yahooaxidmanager.utils.AxidUtils
import com.quatador.mobile.ads.yahooaxidmanager.utils.JsonConverterHolder
import java.util.HashMap

class AxidStateUpdater(
    private val accountExtent: AccountState,
    private val graph: AxidStateGraph,
    private val graphOwner: bravelio.k,
) : bravelio.ExtentBlock<AxidStateGraph> {

    /**
     * Runs once the config is loaded and the graph is eligible, and only while needsSync is still
     * false, so stored SelmeMex ids are loaded at most once per sync cycle.
     */
    override fun invoke(extent: AxidStateGraph) {
        val needsSync = graph.needsSync
        if (accountExtent.configLoaded.j() && graph.eligible.j() && !needsSync.j()) {
            val preferences = AxidManager.instance.getPreferences()
            // The result is null when there are no preferences or the key is absent. Either way
            // there is nothing to load, so only needsSync is set.
            val selmeMexJson = preferences?.getString(SelmeMexPersister.SHARED_PREF_KEY_NAME, null)
            if (selmeMexJson == null) {
                needsSync.i(true)
                return
            }
            var selmeMexRecord: SelmeMexIdSetCollection?
            var parseError: Exception? = null
            try {
                // An empty string becomes a null record without parsing. parseError then stays
                // null, so the failure branch below logs nothing.
                selmeMexRecord = if (selmeMexJson.length == 0)
                    null
                else
                    JsonConverterHolder.json.decodeFromString(SelmeMexIdSetCollection.serializer(), selmeMexJson)
            } catch (e: Exception) {
                // Any decoding exception is kept so that it can be logged with the raw JSON
                // instead of escaping the block.
                parseError = e
                selmeMexRecord = null
            }
            if (selmeMexRecord == null) {
                parseError?.let { AxidManager.instance.exporterConfig.logEvent(AdSignalsEvent(selmeMexJson, it)) }
                // This runs for both empty and unparseable data, and needsSync is still set
                // afterwards, so later handlers continue without a cache.
                bravelio.g.d(graph, com.google.gson.internal.a(14))
                needsSync.i(true)
                return
            }
            var isInvalidIdType = false
            // A single unsupported key is enough to report, so the scan stops at the first one.
            for (key in selmeMexRecord.idSets.keys) {
                if (!AxidUtils.isValidKey(key)) {
                    isInvalidIdType = true
                    break
                }
            }
            if (isInvalidIdType) {
                // The report does not stop loading; the filter below drops those keys and keeps
                // the rest.
                bravelio.g.d(graph, com.google.gson.internal.a(15))
            }
            val expiryInterval = graph.expiryInterval.j()
            // Keep only ids with a supported key that have not yet expired at the current event time
            val validIds = selmeMexRecord.idSets
                .filterKeys { key -> AxidUtils.isValidKey(key) }
                .filterValues { idSet -> idSet.issuedAt + expiryInterval > (graphOwner.a?.b ?: System.currentTimeMillis()) }
            selmeMexRecord = SelmeMexIdSetCollection(HashMap(validIds))
            graph.selmeMexCache.i(selmeMexRecord)
            // Setting needsSync here makes the check at the top fail on later runs, so storage is
            // read once until needsSync is cleared.
            needsSync.i(true)
        }
    }
}
