/*
 * Record of one Prebid bid for analytics: the impression and bidder it belongs to, request and
 * response sizes, floor and cpm prices, advertiser and creative identifiers, and IAB category
 * lists. Value semantics cover every constructor field plus bidId, status and aggs. hashCode,
 * equals and toString walk these fields in the same order.
 */
package com.quatador.mobile.ads.sponsoredmoments.models.analytics

class PrebidBidTransaction(
    @JvmField val impressionId: String,
    @JvmField val bidder: String,
    @JvmField val source: String,
    @JvmField val format: String,
    @JvmField val requestSizes: List<Any?>,
    @JvmField val responseSize: String?,
    @JvmField val floor: Double,
    @JvmField val siteId: String?,
    @JvmField val reason: Int?,
    @JvmField val cpm: Double?,
    @JvmField val adomain: String?,
    @JvmField val creativeId: String?,
    @JvmField val bidderSeatId: String?,
    @JvmField val iabAdvertiserCategories: List<Any?>?,
    @JvmField val iabCreativeAttributes: List<Any?>?)
{
    /**
     * bidId and status are not constructor parameters and are always the empty string. They never
     * tell two instances apart, but they still take part in hashing and printing.
     */
    @JvmField val bidId = ""
    @JvmField val status = ""
    /**
     * Starts empty, but its contents can be changed after construction. Because aggs feeds equals
     * and hashCode, adding an entry changes both. Map equality ignores insertion order, while
     * toString prints entries in insertion order.
     */
    @JvmField val aggs : LinkedHashMap<String, Any> = LinkedHashMap()
    override fun hashCode(): Int
    {
        var hash = impressionId.hashCode()
        hash = 31 * hash + bidId.hashCode()
        hash = 31 * hash + bidder.hashCode()
        hash = 31 * hash + source.hashCode()
        hash = 31 * hash + format.hashCode()
        hash = 31 * hash + requestSizes.hashCode()
        hash = 31 * hash + (responseSize?.hashCode() ?: 0)
        // Double.hashCode works on the bit pattern, so 0.0 and -0.0 hash differently and every NaN
        // hashes alike. This matches the compareTo test in equals.
        hash = 31 * hash + floor.hashCode()
        hash = 31 * hash + (siteId?.hashCode() ?: 0)
        hash = 31 * hash + (reason?.hashCode() ?: 0)
        hash = 31 * hash + status.hashCode()
        hash = 31 * hash + (cpm?.hashCode() ?: 0)
        hash = 31 * hash + (adomain?.hashCode() ?: 0)
        hash = 31 * hash + (creativeId?.hashCode() ?: 0)
        hash = 31 * hash + (bidderSeatId?.hashCode() ?: 0)
        hash = 31 * hash + (iabAdvertiserCategories?.hashCode() ?: 0)
        hash = 31 * hash + (iabCreativeAttributes?.hashCode() ?: 0)
        hash = 31 * hash + aggs.hashCode()
        return hash
    }
    /**
     * Null fields print as null, and the lists and aggs print through their own toString.
     */
    override fun toString() : String = buildString {
        append("PrebidBidTransaction(")
        append("iid=")
        append(impressionId)
        append(", bidId=")
        append(bidId)
        append(", bidder=")
        append(bidder)
        append(", source=")
        append(source)
        append(", format=")
        append(format)
        append(", requestSizes=")
        append(requestSizes)
        append(", responseSize=")
        append(responseSize)
        append(", floor=")
        append(floor)
        append(", siteId=")
        append(siteId)
        append(", reason=")
        append(reason)
        append(", status=")
        append(status)
        append(", cpm=")
        append(cpm)
        append(", adomain=")
        append(adomain)
        append(", creativeId=")
        append(creativeId)
        append(", bidderSeatId=")
        append(bidderSeatId)
        append(", iabAdvertiserCategories=")
        append(iabAdvertiserCategories)
        append(", iabCreativeAttributes=")
        append(iabCreativeAttributes)
        append(", aggs=")
        append(aggs)
        append(")")
    }
    override fun equals(other : Any?) : Boolean
    {
        if (this === other)
        {
            return true
        }
        if (other !is PrebidBidTransaction)
        {
            return false
        }
        // floor uses compareTo rather than ==, so NaN equals NaN and 0.0 differs from -0.0,
        // consistent with hashCode. For example, floor 0.0 against -0.0 returns false. cpm is
        // compared as boxed values through Double.equals, which gives the same two results.
        if ((impressionId != other.impressionId) ||
            (bidId != other.bidId) ||
            (bidder != other.bidder) ||
            (source != other.source) ||
            (format != other.format) ||
            (requestSizes != other.requestSizes) ||
            (responseSize != other.responseSize) ||
            (floor.compareTo(other.floor) != 0) ||
            (siteId != other.siteId) ||
            (reason != other.reason) ||
            (status != other.status) ||
            ((cpm as Any?) != (other.cpm as Any?)) ||
            (adomain != other.adomain) ||
            (creativeId != other.creativeId) ||
            (bidderSeatId != other.bidderSeatId) ||
            (iabAdvertiserCategories != other.iabAdvertiserCategories) ||
            (iabCreativeAttributes != other.iabCreativeAttributes) ||
            (aggs != other.aggs))
        {
            return false
        }
        return true
    }
}
