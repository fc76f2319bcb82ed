package com.quatador.mobile.ads.yahooaxidmanager

import com.quatador.mobile.ads.yahooaxidmanager.model.connectId.ConnectIdStore
import com.quatador.mobile.ads.yahooaxidmanager.utils.AxidUtils
import com.quatador.mobile.ads.yahooaxidmanager.utils.JsonConverterHolder

/**
 * The ConnectId extent's output: the stored records with each session node's current record under
 * its guid's key, written to the preferences (as a side effect) whenever it changes.
 */
class ConsentOutputAction(private val extent: ConsentGraphExtent, private val globalExtent: AccountState) :
    bravelio.ExtentBlock<ConsentGraphExtent> {

    override fun invoke(extent: ConsentGraphExtent) {
        val isInitialized = this.extent.isInitialized
        val output = this.extent.output
        if (!isInitialized.j()) {
            return
        }
        // On the event that loads the store, start from it; later, from the previous output.
        val store = if (isInitialized.f()) {
            this.extent.connectIdStore.j() ?: ConnectIdStore(HashMap())
        } else {
            ConnectIdStore(HashMap(output.j()?.ids ?: HashMap()))
        }
        for (node in this.extent.sessionNodes.j()) {
            val record = node.hasPendingLoad.j()
            if (record != null) {
                store.ids[AxidUtils.hashGuid(node.guid)] = record
            }
        }
        output.i(store)
        if (output.f() && globalExtent.privacyConsent.j() != null) {
            bravelio.g.d(this.extent, bravelio.ExtentBlock<ConsentGraphExtent> { writePrefs(it) })
        }
    }

    private fun writePrefs(extent: ConsentGraphExtent) {
        val store = extent.output.j() ?: return
        AxidManager.instance.getPreferences()
            ?.edit()
            ?.putString(SHARED_PREF_KEY_NAME, JsonConverterHolder.json.encodeToString(ConnectIdStore.serializer(), store))
            ?.apply()
    }

    companion object {
        /** Beside the SelmeMex record's key. */
        val SHARED_PREF_KEY_NAME: String = SelmeMexPersister.SHARED_PREF_KEY_NAME.substringBeforeLast('.') + ".ci"
    }
}
