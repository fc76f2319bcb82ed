/*
 * Wraps a timestamp as an auction-end event whose code is always IMP_PREBID_AUCTION_ENDED. Its
 * equality and hashing depend only on that timestamp, because the code is the same for every
 * instance.
 */
package com.quatador.mobile.ads.sponsoredmoments.models.analytics

import com.datadog.android.trace.internal.net.ImpressionEvent

internal class AuctionEndEvent(val timestamp: Long) : ImpressionEvent() {
    companion object {
        const val IMP_PREBID_AUCTION_ENDED = "IMP_PREBID_AUCTION_ENDED"
    }

    override fun toString(): String {
        return ("AuctionEndEvent(ts=" + timestamp) +
                ", code=" + IMP_PREBID_AUCTION_ENDED + ")"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // An event of another kind with the same timestamp fails this check. The class is final,
        // so no subclass can pass it either.
        if (other !is AuctionEndEvent) return false
        if (timestamp != other.timestamp) return false
        return true
    }

    override fun hashCode(): Int {
        var result = timestamp.hashCode()
        result = 31 * result + IMP_PREBID_AUCTION_ENDED.hashCode()
        return result
    }
}
