package com.quatador.mobile.ads.yahooaxidmanager

import com.quatador.mobile.ads.yahooaxidmanager.event.AdSignalsEvent
import com.quatador.mobile.ads.yahooaxidmanager.model.connectId.ConnectIdStore
import com.quatador.mobile.ads.yahooaxidmanager.utils.AxidUtils
import com.quatador.mobile.ads.yahooaxidmanager.utils.JsonConverterHolder

/**
 * The ConnectId extent's two list behaviours, chosen by argument order as the SelmeMex extent's
 * are: (global, extent, graph) loads the stored records once the config is loaded and the extent
 * is configured, then sets isInitialized; (extent, global, graph) picks or creates the session node
 * of the consented user.
 */
class ConsentGraphAction : bravelio.ExtentBlock<ConsentGraphExtent> {
    private val load: Boolean
    private val globalExtent: AccountState
    private val extent: ConsentGraphExtent
    private val graph: bravelio.k

    constructor(globalExtent: AccountState, extent: ConsentGraphExtent, graph: bravelio.k) {
        load = true
        this.globalExtent = globalExtent
        this.extent = extent
        this.graph = graph
    }

    constructor(extent: ConsentGraphExtent, globalExtent: AccountState, graph: bravelio.k) {
        load = false
        this.globalExtent = globalExtent
        this.extent = extent
        this.graph = graph
    }

    override fun invoke(extent: ConsentGraphExtent) {
        if (load) loadStore() else selectNode()
    }

    /** Loads the stored records at most once; an unreadable value is logged and overwritten later. */
    private fun loadStore() {
        val isInitialized = extent.isInitialized
        if (!globalExtent.configLoaded.j() || !extent.isConfigured.j() || isInitialized.j()) {
            return
        }
        val stored = AxidManager.instance.getPreferences()?.getString(ConsentOutputAction.SHARED_PREF_KEY_NAME, null)
        if (stored == null) {
            isInitialized.i(true)
            return
        }
        var store: ConnectIdStore? = null
        try {
            store = if (stored.isEmpty()) null else JsonConverterHolder.json.decodeFromString(ConnectIdStore.serializer(), stored)
        } catch (e: Exception) {
            AxidManager.instance.exporterConfig.logEvent(AdSignalsEvent(stored, e))
        }
        if (store == null) {
            isInitialized.i(true)
            return
        }
        // Only records under a valid key that have not expired at the event's time are kept.
        val now = graph.a?.b ?: System.currentTimeMillis()
        val valid = store.ids.filter { (key, record) -> AxidUtils.isValidKey(key) && record.expiration > now }
        extent.connectIdStore.i(ConnectIdStore(HashMap(valid)))
        isInitialized.i(true)
    }

    /** Creates the session node of the consented guid once the store is loaded, and selects it. */
    private fun selectNode() {
        if (!extent.isInitialized.j()) {
            return
        }
        val guid = globalExtent.privacyConsent.j()?.regionCode ?: return
        var nodes = extent.sessionNodes.j()
        if (nodes.none { it.guid == guid }) {
            val node = AxidSessionNode(graph, guid)
            extent.a(node)
            node.a()
            nodes = nodes + node
        }
        extent.activeUser.i(nodes.firstOrNull { it.guid == guid })
        extent.sessionNodes.i(nodes)
    }
}
