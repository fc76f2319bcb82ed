/*
 * Captures one auction's settings and outcome as a value object compared field by field: ad unit
 * code, identifiers, location, user-id status list, timeout, floor, closing party and duration.
 * Two extra fields are fixed at construction and never vary.
 */
package com.quatador.mobile.ads.sponsoredmoments.models.analytics

class ClientGAMImpressionPrebidData(
    val adUnitCode: String,
    val gpid: String,
    val location: String,
    val auctionId: String,
    val uids: UserIdStatusList,
    val tmax: Int,
    val floor: Double,
    val closedBy: String,
    val duration: Long
) {
    /**
     * adUnitId and reason have fixed initializers and no setter or constructor parameter, so every
     * instance carries the same two values. equals ignores them while hashCode includes them, and
     * this stays consistent because they never differ.
     */
    val adUnitId: String = ""
    val reason: String? = null

    override fun toString(): String {
        return ("ClientGAMImpressionPrebidData(adUnitCode=" + adUnitCode + ", adUnitId=" + adUnitId + ", gpid=" + gpid) +
                ", loc=" + location + ", auctionId=" + auctionId + ", uids=" + uids + ", tmax=" + tmax + ", floor=" + floor +
                ", closedBy=" + closedBy + ", reason=" + reason + ", duration=" + duration + ")"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ClientGAMImpressionPrebidData) return false
        if (adUnitCode != other.adUnitCode) return false
        if (gpid != other.gpid) return false
        if (location != other.location) return false
        if (auctionId != other.auctionId) return false
        if (uids != other.uids) return false
        if (tmax != other.tmax) return false
        // Comparing with compareTo rather than != treats NaN as equal to NaN and 0.0 as different
        // from -0.0. This matches how floor.hashCode() behaves below.
        if (floor.compareTo(other.floor) != 0) return false
        if (closedBy != other.closedBy) return false
        if (duration != other.duration) return false
        return true
    }

    override fun hashCode(): Int {
        var result = adUnitCode.hashCode()
        result = 31 * result + adUnitId.hashCode()
        result = 31 * result + gpid.hashCode()
        result = 31 * result + location.hashCode()
        result = 31 * result + auctionId.hashCode()
        result = 31 * result + uids.hashCode()
        result = 31 * result + tmax
        result = 31 * result + floor.hashCode()
        result = 31 * result + closedBy.hashCode()
        result = 31 * result + (reason?.hashCode() ?: 0)
        result = 31 * result + duration.hashCode()
        return result
    }
}
