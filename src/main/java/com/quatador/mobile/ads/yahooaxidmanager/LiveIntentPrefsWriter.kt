package com.quatador.mobile.ads.yahooaxidmanager

import com.quatador.mobile.ads.yahooaxidmanager.model.liveIntent.LiveIntentIdSet
import com.quatador.mobile.ads.yahooaxidmanager.utils.JsonConverterHolder

/**
 * The LiveIntent extent's side effect when its id set changes: the set is kept under the key that
 * [LiveIntentAction] loads it from at start (or the key is dropped with the set), as the SelmeMex
 * record is by [SelmeMexPrefsWriter], only under a consent that lets ids be stored.
 */
class LiveIntentPrefsWriter(private val store: AccountState, private val idSet: LiveIntentIdSet?) : bravelio.ExtentBlock<AxidBraveLio> {
    override fun invoke(extent: AxidBraveLio) {
        val consentRecord = store.privacyConsent.j()
        if (consentRecord != null && consentRecord.isGdprConsentGiven) {
            val editor = AxidManager.instance.getPreferences()?.edit() ?: return
            if (idSet == null) {
                editor.remove(KEY)
            } else {
                editor.putString(KEY, JsonConverterHolder.json.encodeToString(LiveIntentIdSet.serializer(), idSet))
            }
            editor.apply()
        }
    }

    companion object {
        const val KEY = "com.yahoo.axidManager.li"
    }
}
