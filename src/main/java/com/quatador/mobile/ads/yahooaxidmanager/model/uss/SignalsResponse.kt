package com.quatador.mobile.ads.yahooaxidmanager.model.uss

import kotlinx.serialization.Serializable

/**
 * Response from USS, holding the list of signals and the list of refresh entries.
 */
@Serializable
class SignalsResponse(
    val signals: List<GamSignal> = emptyList(),
    val refresh: List<String> = emptyList(),
    /** The signal entries of each scope (device, account), as the USS answer lists them. */
    val entries: List<SignalEntry> = emptyList()
) {
    /** 1 when an extended id of any entry comes from a source that names [source], else 0. */
    fun identifierFound(source: String): Int =
        if (entries.any { entry -> entry.signals.prebid?.eids?.any { it.source.contains(source, ignoreCase = true) } == true }) 1 else 0

    /**
     * Lists compare in order, so reordered signals or refresh entries make responses unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SignalsResponse) return false
        if (signals != other.signals) return false
        if (entries != other.entries) return false
        return refresh == other.refresh
    }

    /**
     * Kept in step with equals; a new field belongs in both.
     */
    override fun hashCode(): Int {
        var result = signals.hashCode()
        result = 31 * result + refresh.hashCode()
        result = 31 * result + entries.hashCode()
        return result
    }

    override fun toString(): String = "SignalsResponse(signals=$signals, refresh=$refresh, entries=$entries)"
}
