/*
 * Bundles a SnoopyManager with the factory parameters as one value object whose equals, hashCode
 * and toString all rest on just those two properties, so two instances match exactly when both
 * parts do.
 */
package com.yahoo.mobile.client.android.adevtprocessors

import com.yahoo.mobile.client.android.adevtprocessors.processors.AdEventProcessorsFactoryParms
import com.yahoo.mobile.client.android.yvideosdk.analytics.SnoopyManager

class AdEventProcessorsInitParms(
    val snoopyManager: SnoopyManager,
    val adEventProcessorsFactoryParms: AdEventProcessorsFactoryParms
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdEventProcessorsInitParms) return false

        if (snoopyManager != other.snoopyManager) return false
        if (adEventProcessorsFactoryParms != other.adEventProcessorsFactoryParms) return false

        return true
    }

    override fun hashCode(): Int {
        // Mixes both parts with the usual multiplier of 31, using each part's own hashCode, so
        // instances that are equal also hash alike.
        var result = snoopyManager.hashCode()
        result = 31 * result + adEventProcessorsFactoryParms.hashCode()
        return result
    }

    override fun toString(): String {
        return "AdEventProcessorsInitParms(snoopyManager=$snoopyManager, adEventProcessorsFactoryParms=$adEventProcessorsFactoryParms)"
    }
}
