/*
 * Holds one GAM signal decoded from USS JSON by kotlinx.serialization, where a missing key leaves
 * its field null. It gives value equality, hashing and a readable string over all three fields.
 */
package com.quatador.mobile.ads.yahooaxidmanager.model.uss

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A single GAM signal from USS.
 */
@Serializable
class GamSignal(
    /**
     * customTargeting dictionary used to communicate key-values to GAM
     */
    @SerialName("custom_targeting")
    val customTargeting: Map<String, List<String>>? = null,

    /**
     * GAM-specific "secure" signals.
     */
    @SerialName("secure_signals")
    val secureSignals: GamSecureSignals? = null,

    /**
     * The PPID value.
     */
    val ppid: String? = null
) {
    override fun toString(): String {
        return "GamSignal(customTargeting=$customTargeting, secureSignals=$secureSignals, ppid=$ppid)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GamSignal) return false

        // The targeting map compares by its keys and value lists, not by identity, so two maps
        // decoded apart can still match.
        if (customTargeting != other.customTargeting) return false
        if (secureSignals != other.secureSignals) return false
        if (ppid != other.ppid) return false

        return true
    }

    /**
     * Combines the three field hashes with the multiplier 31, counting a null field as 0, so
     * signals that compare equal also hash alike.
     */
    override fun hashCode(): Int {
        var result = customTargeting?.hashCode() ?: 0
        result = 31 * result + (secureSignals?.hashCode() ?: 0)
        result = 31 * result + (ppid?.hashCode() ?: 0)
        return result
    }
}
