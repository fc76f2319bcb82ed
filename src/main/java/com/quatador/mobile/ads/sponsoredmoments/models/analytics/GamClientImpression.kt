/*
 * Gathers one impression's identifier, timings and event list with three records that start as
 * null: prebid, config and gam. Callers attach those afterwards through the var fields. The status
 * string starts as IMP_INITIALIZED. ri, inventoryId, sourceContentId and system are fixed
 * initializers, so they hold the same values in every instance.
 */
package com.quatador.mobile.ads.sponsoredmoments.models.analytics

import com.datadog.android.trace.internal.net.ImpressionEvent

class GamClientImpression(val iid: String, val timings: ImpressionEventTimings, val events: ArrayList<ImpressionEvent>) {
    val ri: Int = 0
    val inventoryId: Int = 1
    val sourceContentId: Int = 1
    val system: String = "PREBID_GAM"
    var prebid: ClientGAMImpressionPrebidData? = null
    var config: ClientGAMImpressionConfig? = null
    var gam: ClientGAMImpressionGAMResultData? = null
    var status: String = "IMP_INITIALIZED"
    /**
     * latency is left out of toString, equals and hashCode, so two impressions that differ only in
     * latency compare equal and hash alike.
     */
    val latency: ImpressionLatency = ImpressionLatency()
    override fun toString(): String {
        return ("GamClientImpression(iid=" + iid + ", ri=" + ri + ", inventoryId=" + inventoryId) +
                ", sourceContentId=" + sourceContentId + ", system=" + system + ", timings=" + timings + ", events=" + events +
                ", prebid=" + prebid + ", config=" + config + ", gam=" + gam + ", status=" + status + ")"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GamClientImpression) return false
        if (iid != other.iid) return false
        if (ri != other.ri) return false
        if (inventoryId != other.inventoryId) return false
        if (sourceContentId != other.sourceContentId) return false
        if (system != other.system) return false
        if (timings != other.timings) return false
        // events may hold any ImpressionEvent subclasses, compared in order through each element's
        // own equals. The shown event classes check their own type, so equal timestamps under
        // different event kinds do not match.
        if (events != other.events) return false
        if (prebid != other.prebid) return false
        if (config != other.config) return false
        if (gam != other.gam) return false
        // prebid, config, gam and status are mutable. Changing them alters equality and the hash,
        // so an instance stored in a hashed collection must not be changed there.
        if (status != other.status) return false
        return true
    }

    override fun hashCode(): Int {
        var result = iid.hashCode()
        result = 31 * result + ri
        result = 31 * result + inventoryId
        result = 31 * result + sourceContentId
        result = 31 * result + system.hashCode()
        result = 31 * result + timings.hashCode()
        result = 31 * result + events.hashCode()
        result = 31 * result + (prebid?.hashCode() ?: 0)
        result = 31 * result + (config?.hashCode() ?: 0)
        result = 31 * result + (gam?.hashCode() ?: 0)
        result = 31 * result + status.hashCode()
        return result
    }
}
