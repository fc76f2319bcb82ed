package com.facebook.imagepipeline.systrace

import com.quatador.mobile.ads.yahooaxidmanager.model.uss.SignalEntry
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull

/**
 * The expiration of the ad identity manager's USS signals (README): a signal entry's
 * expiration is a rule object; a "time" rule gives the epoch second at which the entry expires.
 */
object SignalExpirations {
    /** The epoch second of [entry]'s "time" expiration rule; null for an entry without one. */
    @JvmStatic
    fun expirationSeconds(entry: SignalEntry): Long? {
        val rule = entry.expiration ?: return null
        if (rule["type"]?.jsonPrimitive?.content != "time") return null
        return rule["t"]?.jsonPrimitive?.longOrNull
    }

    /** Whether [entry] has expired at [nowMillis]. */
    @JvmStatic
    fun p(entry: SignalEntry, nowMillis: Long): Boolean {
        val seconds = expirationSeconds(entry) ?: return false
        return seconds * 1000 <= nowMillis
    }
}
