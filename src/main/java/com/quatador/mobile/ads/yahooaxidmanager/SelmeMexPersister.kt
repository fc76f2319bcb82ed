/*
 * Once needsSync is set, builds selmeMexRecord from a base map plus each entry's id set, keyed by
 * AxidUtils.hashGuid of the entry's guid. The base is the stored cache (or an empty map) when
 * needsSync.f() is true, and the previous record's ids otherwise. After the record is stored, it
 * queues SelmeMexPrefsWriter when selmeMexRecord.f() is true.
 */
package com.quatador.mobile.ads.yahooaxidmanager

import bravelio.q
import com.quatador.mobile.ads.yahooaxidmanager.model.selmeMex.SelmeMexIdSet
import com.quatador.mobile.ads.yahooaxidmanager.model.selmeMex.SelmeMexRecord
import com.quatador.mobile.ads.yahooaxidmanager.utils.AxidUtils
import java.util.HashMap

class SelmeMexPersister(private val accountExtent: AccountState, private val graph: AxidStateGraph) : bravelio.ExtentBlock<AxidStateGraph> {
    override fun invoke(extent: AxidStateGraph) {
        val needsSync: q<Boolean> = graph.needsSync
        val selmeMexRecord: q<SelmeMexRecord?> = graph.selmeMexRecord
        if (needsSync.j()) {
            val selmeMexRecordToPersist = if (needsSync.f()) {
                val selmeMexRecordCache = graph.selmeMexCache.j()
                if (selmeMexRecordCache == null) SelmeMexRecord(HashMap()) else selmeMexRecordCache
            } else {
                val previousRecord = selmeMexRecord.j()
                // Copying the previous ids into a new HashMap means the writes below never change
                // the map held by the earlier record.
                val recordMap: HashMap<String, SelmeMexIdSet> = if (previousRecord != null) HashMap(previousRecord.idSets) else HashMap()
                SelmeMexRecord(recordMap)
            }
            for (ext in graph.entries.j()) {
                val idSet = ext.userDataSignal.j()
                if (idSet != null) {
                    // An entry's id set replaces any stored one under the same hashed guid.
                    // Entries whose signal is null keep whatever the base held.
                    selmeMexRecordToPersist.idSets[AxidUtils.hashGuid(ext.guid)] = idSet
                }
            }
            selmeMexRecord.i(selmeMexRecordToPersist)
            if (selmeMexRecord.f()) {
                bravelio.g.d(graph, SelmeMexPrefsWriter(accountExtent, graph))
            }
        }
    }

    companion object {
        /**
         * AxidStateUpdater reads this same key, so changing it orphans previously saved data.
         */
        const val SHARED_PREF_KEY_NAME: String = "com.yahoo.axidManager.lr"
    }
}
