/*
 * Analytics event marking impression initialization. It carries only a timestamp, and equals,
 * hashCode and toString depend on that timestamp alone.
 */
package com.quatador.mobile.ads.sponsoredmoments.models.analytics

import com.datadog.android.trace.internal.net.ImpressionEvent

class ImpressionInitializationEvent(@JvmField val timestamp: Long) : ImpressionEvent() {
    override fun toString(): String
    {
        return "ImpressionInitializationEvent(ts=$timestamp, code=IMP_INITIALIZED)"
    }
    override fun equals(other : Any?) : Boolean
    {
        if (this === other) {
            return true
        }
        if (other !is ImpressionInitializationEvent) {
            return false
        }
        if (timestamp != other.timestamp) {
            return false
        }
        return true
    }
    override fun hashCode(): Int
    {
        var hash = timestamp.hashCode()
        // The fixed constant keeps this class's hash apart from an InventoryCreatedEvent with the
        // same timestamp, which folds in a different constant.
        hash = 31 * hash + -1123642719
        return hash
    }
}
