/*
 * Saves the current selmeMexRecord to shared preferences as JSON under SelmeMexPersister's key,
 * which is the key AxidStateUpdater reads on a later load.
 */
package com.quatador.mobile.ads.yahooaxidmanager

import com.quatador.mobile.ads.yahooaxidmanager.model.selmeMex.SelmeMexRecord
import com.quatador.mobile.ads.yahooaxidmanager.utils.JsonConverterHolder
import kotlinx.serialization.builtins.nullable

class SelmeMexPrefsWriter(private val accountExtent: AccountState, private val graph: AxidStateGraph) : bravelio.ExtentBlock<AxidStateGraph> {
    override fun invoke(extent: AxidStateGraph) {
        val consentRecord = accountExtent.privacyConsent.j()
        // Nothing is written without a consent record or with GDPR consent not given; any earlier
        // saved value stays in place.
        if (consentRecord != null && consentRecord.isGdprConsentGiven) {
            AxidManager.instance.getPreferences()
                ?.edit()
                ?.putString(
                    SelmeMexPersister.SHARED_PREF_KEY_NAME,
                    JsonConverterHolder.json.encodeToString(
                        SelmeMexRecord.serializer().nullable,
                        graph.selmeMexRecord.j()
                    )
                )
                ?.apply()
        }
    }
}
