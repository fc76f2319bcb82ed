package com.quatador.mobile.ads.yahooaxidmanager.model.uss

/**
 * Data model used to transfer the signals deserialized from USS
 */
internal data class USSSignalsData(
    val deviceSignals: SignalData?,
    val accountSignals: SignalData?
)
