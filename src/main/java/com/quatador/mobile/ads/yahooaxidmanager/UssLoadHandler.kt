/*
 * Runs one of two steps for AxidGraphState, chosen by the constructor: passing globalExtent first
 * gives mode 0, and passing the node first gives mode 1. Mode 0 runs once config is loaded,
 * canLoad is true and loaded is false. It reads the stored USS string from preferences, drops
 * expired or badly keyed signals, keeps the rest in storedUss, and on every branch passes true to
 * loaded, so the read is not repeated while loaded stays true. Mode 1 waits for loaded and adds
 * one AxidEligibilityState for each new GUID.
 */
package com.quatador.mobile.ads.yahooaxidmanager

import android.util.Base64
import com.quatador.mobile.ads.yahooaxidmanager.event.AdSignalsEvent
import com.quatador.mobile.ads.yahooaxidmanager.model.uss.USSCachedSignals
import com.quatador.mobile.ads.yahooaxidmanager.utils.AxidUtils
import com.quatador.mobile.ads.yahooaxidmanager.utils.JsonConverterHolder
import com.quatador.mobile.privacy.ConsentRecord
import kotlin.text.Charsets

class UssLoadHandler : bravelio.ExtentBlock<AxidGraphState> {
    val mode: Int
    val node: AxidGraphState
    val globalExtent: AccountState
    val graph: bravelio.k

    constructor(globalExtent: AccountState, node: AxidGraphState, graph: bravelio.k) {
        mode = 0
        this.globalExtent = globalExtent
        this.node = node
        this.graph = graph
    }

    constructor(node: AxidGraphState, globalExtent: AccountState, graph: bravelio.k) {
        mode = 1
        this.node = node
        this.globalExtent = globalExtent
        this.graph = graph
    }

    override operator fun invoke(r: AxidGraphState) {
        when (mode) {
            0 -> {
                if (globalExtent.configLoaded.j()) {
                    val canLoad = node.canLoad
                    val loaded = node.loaded
                    if ((canLoad.j() as Boolean) && !(loaded.j() as Boolean)) {
                        val preferences = AxidManager.instance.getPreferences()
                        val usj = preferences?.getString("com.yahoo.axidManager.uss", null)
                        // No stored value means nothing to restore, but loaded is still passed
                        // true so the session-node step and UssPersistHandler can proceed.
                        if (usj == null) {
                            loaded.i(true)
                        } else {
                            // Decode Base64 (NO_WRAP), convert bytes to String using UTF-8
                            val bytes = try {
                                Base64.decode(usj, Base64.NO_WRAP)
                            } catch (e: IllegalArgumentException) {
                                // Invalid Base64 yields null instead of throwing, which sends the
                                // raw string straight to the plain-JSON fallback below.
                                null
                            }
                            val decoded: String? = bytes?.let { String(it, Charsets.UTF_8) }
                            // Parses the text as JSON, returning either the parsed value or the failure
                            val parse: (String) -> Pair<Any?, Exception?> = { text ->
                                try {
                                    // An empty text gives a pair with both parts null, which the
                                    // code below treats as no data rather than as an error.
                                    if (text.isEmpty()) {
                                        Pair(null, null)
                                    } else {
                                        Pair(JsonConverterHolder.json.decodeFromString(USSCachedSignals.serializer(), text), null)
                                    }
                                } catch (e: Exception) {
                                    Pair(null, e)
                                }
                            }
                            // Falls back to parsing the stored value as plain JSON
                            val deserializationResult =
                                decoded?.let(parse)?.takeIf { it.first != null } ?: parse(usj)
                            // The decoded attempt is kept only when it produced a value; otherwise
                            // it is discarded along with any error, and the raw string is parsed
                            // instead, so a reported error always comes from the raw parse. For
                            // example, a value stored as plain JSON fails Base64 decoding on its
                            // brace and is then parsed from usj directly.
                            val universalSyncState = deserializationResult.first as USSCachedSignals?
                            val error = deserializationResult.second

                            // On a parse error the raw string and the exception are logged as an
                            // AdSignalsEvent, a(17) is passed to the node through g.d, and loaded
                            // still gets true, so startup continues with no stored signals.
                            if (error != null) {
                                AxidManager.instance.exporterConfig.logEvent(AdSignalsEvent(usj, error))
                                bravelio.g.d(node, com.google.gson.internal.a(17))
                                loaded.i(true)
                            } else if (universalSyncState == null) {
                                loaded.i(true)
                            } else {
                                // Expiry is judged against graph.a?.b when present and against the
                                // wall clock otherwise, so every signal in this load is checked
                                // against the same instant.
                                val timeThreshold = graph.a?.b ?: System.currentTimeMillis()
                                val eid = universalSyncState.deviceSignal
                                val freshEidSignal =
                                    if (eid == null || com.facebook.imagepipeline.systrace.SignalExpirations.p(eid, timeThreshold)) {
                                        null
                                    } else {
                                        eid
                                    }
                                // Only the first invalid key sends a(18) through g.d before the
                                // loop breaks, so several bad keys still produce one call; the
                                // invalid entries themselves are dropped by the filter below.
                                for (supplySide in universalSyncState.accountSignals.keys) {
                                    if (!AxidUtils.isValidKey(supplySide)) {
                                        bravelio.g.d(node, com.google.gson.internal.a(18))
                                        break
                                    }
                                }
                                val dspSignalMap =
                                    universalSyncState.accountSignals.filter { AxidUtils.isValidKey(it.key) }
                                // A DSP signal survives only if its key is valid and it is not
                                // expired. For example, entries k1 (valid, fresh), k2 (valid,
                                // expired) and a fresh entry with a bad key leave just k1.
                                val freshDspSignals = dspSignalMap.filterValues { dspSignal ->
                                    !com.facebook.imagepipeline.systrace.SignalExpirations.p(dspSignal, timeThreshold)
                                }
                                val filteredDspSignalMap = HashMap(freshDspSignals)

                                // The device signal is kept only if it is fresh, so storedUss can
                                // hold a null deviceSignal next to a non-empty map.
                                node.storedUss.i(
                                    USSCachedSignals(
                                        freshEidSignal,
                                        filteredDspSignalMap
                                    )
                                )
                                loaded.i(true)
                            }
                        }
                    }
                }
            }

            else -> {
                val loaded = node.loaded
                val sessionNodes = node.sessionNodes
                // Nothing happens until loaded is true, and nothing happens either when the
                // consent record or its regionCode is null.
                if (loaded.j() as Boolean) {
                    val consentRecord = globalExtent.privacyConsent.j()
                    consentRecord?.regionCode?.let { stateGuid ->
                        var newNodes = sessionNodes.j()
                        // A node is created only for a GUID not already in the list, so repeated
                        // runs with the same consent reuse the existing node; node.a(newNode) and
                        // newNode.a() are both called before the node joins the list.
                        if (newNodes.none { n -> n.guid == stateGuid }) {
                            val newNode = AxidEligibilityState(graph, stateGuid)
                            node.a(newNode)
                            newNode.a()
                            newNodes = newNodes + newNode
                        }
                        // currentSessionNode gets the node for this GUID, whether it was found or
                        // just created, and the list is passed back even when it is unchanged.
                        node.currentSessionNode.i(newNodes.find { n -> n.guid == stateGuid })
                        sessionNodes.i(newNodes)
                    }
                }
            }
        }
    }
}
