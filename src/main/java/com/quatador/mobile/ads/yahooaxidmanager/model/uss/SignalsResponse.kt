package com.quatador.mobile.ads.yahooaxidmanager.model.uss

import kotlinx.serialization.Serializable

/**
 * Response from USS, holding the list of signals and the list of refresh entries.
 */
@Serializable
class SignalsResponse(
    val signals: List<GamSignal> = emptyList(),
    val refresh: List<String> = emptyList()
) {
    /**
     * Lists compare in order, so reordered signals or refresh entries make responses unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SignalsResponse) return false
        if (signals != other.signals) return false
        return refresh == other.refresh
    }

    /**
     * Kept in step with equals; a new field belongs in both.
     */
    override fun hashCode(): Int {
        var result = signals.hashCode()
        result = 31 * result + refresh.hashCode()
        return result
    }

    override fun toString(): String = "SignalsResponse(signals=$signals, refresh=$refresh)"
}
