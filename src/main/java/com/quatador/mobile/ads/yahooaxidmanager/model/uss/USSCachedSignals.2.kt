package com.quatador.mobile.ads.yahooaxidmanager.model.uss

/**
 * Data model for the cached USS signals
 *
 * @param deviceSignal device signal from USS
 * @param accountSignals map of account signals from USS
 */
@kotlinx.serialization.Serializable
internal data class USSCachedSignals(
    val deviceSignal : SignalEntry? = null,
    val accountSignals: HashMap<String, SignalEntry> = HashMap<String, SignalEntry>()
)
