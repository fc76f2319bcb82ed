/*
 * Keeps lastUss in step with the stored and session signals and writes it to shared preferences.
 * Mode 0, chosen by the node-first constructor, runs once loaded is true. It picks a device signal
 * and a starting DSP map, adds each session node's DSP signal under its hashed GUID, and passes
 * the result to lastUss. Mode 1 encodes lastUss as JSON, then as NO_WRAP Base64, under the
 * preference key that UssLoadHandler reads, but only when GDPR consent is given. The constructor
 * order is the reverse of UssLoadHandler's: here passing globalExtent first means mode 1.
 */
package com.quatador.mobile.ads.yahooaxidmanager

import android.util.Base64
import com.quatador.mobile.ads.yahooaxidmanager.model.uss.SignalEntry
import com.quatador.mobile.ads.yahooaxidmanager.model.uss.USSCachedSignals
import com.quatador.mobile.ads.yahooaxidmanager.utils.AxidUtils
import com.quatador.mobile.ads.yahooaxidmanager.utils.JsonConverterHolder
import com.quatador.mobile.privacy.ConsentRecord
import kotlin.text.Charsets
import kotlinx.serialization.builtins.nullable

/**
 * Merges session signals into the last Universal Sync Signals and persists them to shared preferences
 */
class UssPersistHandler : bravelio.ExtentBlock<AxidGraphState> {
    val mode: Int
    val node: AxidGraphState
    val globalExtent: AccountState

    constructor(globalExtent: AccountState, node: AxidGraphState) {
        mode = 1
        this.globalExtent = globalExtent
        this.node = node
    }

    constructor(node: AxidGraphState, globalExtent: AccountState) {
        mode = 0
        this.node = node
        this.globalExtent = globalExtent
    }

    override operator fun invoke(r: AxidGraphState) {
        when (mode) {
            0 -> {
                val m = node.loaded
                val sessionNodes = node.sessionNodes

                val universalSyncSignalsCandidates = node.storedUss
                val lastUniversalSyncSignals = node.lastUss
                val freshnessCheckedUniversalSyncSignalsCandidates = node.freshEidSignal
                if (m.j() as Boolean) {
                    // When m.f() holds, the stored device signal is taken even if it is null;
                    // otherwise each session node whose eidSignal.f() holds and whose value is
                    // non-null overwrites the previous one, so the last such node in the list
                    // wins.
                    if (m.f()) {
                        val s = universalSyncSignalsCandidates.j()
                        freshnessCheckedUniversalSyncSignalsCandidates.i(s?.deviceSignal)
                    } else {
                        for (sessionNode in sessionNodes.j()) {
                            if (sessionNode.eidSignal.f()) {
                                val p = sessionNode.eidSignal.j() ?: continue
                                freshnessCheckedUniversalSyncSignalsCandidates.i(p)
                            }
                        }
                    }

                    // The base map comes from storedUss in the m.f() case and from the previous
                    // lastUss otherwise, and is copied into a new HashMap so the puts below leave
                    // those maps untouched.
                    val universalSyncSignalsMap = HashMap(
                        (if (m.f()) {
                            val s = universalSyncSignalsCandidates.j()
                            s?.accountSignals ?: HashMap()
                        } else {
                            val s = lastUniversalSyncSignals.j()
                            s?.accountSignals ?: HashMap()
                        })
                    )
                    // Session signals replace base entries with the same hashed GUID: a stored
                    // entry under hashGuid(g) is overwritten when node g has a DSP signal, and
                    // kept when it has none.
                    for (sessionNode in sessionNodes.j()) {
                        val P = sessionNode.dspSignal.j() ?: continue
                        universalSyncSignalsMap[AxidUtils.hashGuid(sessionNode.guid)] = P
                    }
                    lastUniversalSyncSignals.i(
                        USSCachedSignals(
                            freshnessCheckedUniversalSyncSignalsCandidates.j(),
                            universalSyncSignalsMap
                        )
                    )
                    // Mode 1 is scheduled through g.d only when lastUss.f() holds after this
                    // update, using a fresh handler built with the globalExtent-first constructor.
                    if (lastUniversalSyncSignals.f()) {
                        bravelio.g.d(node, UssPersistHandler(globalExtent, node))
                    }
                }
            }

            else -> {
                val consentRecord = globalExtent.privacyConsent.j()
                // Without a consent record, or with GDPR consent not given, nothing is written and
                // any earlier preference value stays in place.
                if (consentRecord != null && consentRecord.isGdprConsentGiven) {
                    // The nullable serializer lets a null lastUss be encoded instead of being
                    // skipped.
                    val s = JsonConverterHolder.json.encodeToString(
                        USSCachedSignals.serializer().nullable,
                        node.lastUss.j()
                    )
                    val base64EncodedString =
                        Base64.encodeToString(s.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
                    val preferences = AxidManager.instance.getPreferences()
                    // Both calls are null-safe, so when no preferences are available the value is
                    // silently not saved; apply() writes the value asynchronously.
                    preferences?.edit()
                        ?.putString("com.yahoo.axidManager.uss", base64EncodedString)
                        ?.apply()
                }
            }
        }
    }
}
