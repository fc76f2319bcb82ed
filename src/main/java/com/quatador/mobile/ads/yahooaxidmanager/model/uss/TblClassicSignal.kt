/*
 * Wraps an optional user id decoded by kotlinx.serialization; two signals are equal when their ids
 * match, including when both are null.
 */
package com.quatador.mobile.ads.yahooaxidmanager.model.uss

import kotlinx.serialization.Serializable

@Serializable
class TblClassicSignal(
    val userId: String? = null
) {
    override fun toString(): String = "TblClassicSignal(userId=$userId)"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TblClassicSignal) return false

        return userId == other.userId
    }

    override fun hashCode(): Int {
        // A missing id hashes to 0.
        return userId?.hashCode() ?: 0
    }
}
