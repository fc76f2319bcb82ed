package com.quatador.mobile.ads.yahooaxidmanager.model.uss

import kotlinx.serialization.Serializable

/**
 * Default null lets JSON without a selmeMex field decode; equality and hash follow selmeMex alone.
 */
@Serializable
class GamSecureSignals(
    val selmeMex: GamSelmeMexSignals? = null
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GamSecureSignals) return false

        if (selmeMex != other.selmeMex) return false

        return true
    }

    override fun hashCode(): Int {
        return selmeMex?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "GamSecureSignals(selmemex=$selmeMex)"
    }
}
