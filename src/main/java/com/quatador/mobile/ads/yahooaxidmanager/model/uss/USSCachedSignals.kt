package com.quatador.mobile.ads.yahooaxidmanager.model.uss

import kotlinx.serialization.Serializable

/**
 * Container for the cached device signal and the account signals.
 */
@Serializable
data class USSCachedSignals(
    val deviceSignal: SignalEntry? = null,
    val accountSignals: HashMap<String, SignalEntry> = HashMap()
)
