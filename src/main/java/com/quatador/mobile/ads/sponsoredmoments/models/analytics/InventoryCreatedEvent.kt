/*
 * Analytics event marking inventory creation, identified only by its timestamp. Equals, hashCode
 * and toString read nothing else, so two instances with the same timestamp are interchangeable.
 */
package com.quatador.mobile.ads.sponsoredmoments.models.analytics

import com.datadog.android.trace.internal.net.ImpressionEvent

class InventoryCreatedEvent(@JvmField val timestamp: Long) : ImpressionEvent() {
    override fun toString(): String
    {
        return "InventoryCreatedEvent(ts=$timestamp, code=INVENTORY_CREATED)"
    }
    override fun equals(other : Any?) : Boolean
    {
        if (this === other) {
            return true
        }
        if (other !is InventoryCreatedEvent) {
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
        // A class-specific constant follows the timestamp hash, so this event usually hashes
        // differently from an ImpressionInitializationEvent with an equal timestamp. Equals still
        // keeps the two apart by type.
        hash = 31 * hash + -1339892027
        return hash
    }
}
