/*
 * Carries the list of suggested locations returned by a location search, with equality and hashing
 * delegated to that list.
 */
package com.yahoo.doubleplay.location.data.entity

import com.yahoo.doubleplay.annotations.ApiSerializable

@ApiSerializable
class LocationSearchEntity(
    val locations: List<SuggestedLocation>
) {
    override fun equals(other: Any?): Boolean {
        when {
            this === other -> return true
            other !is LocationSearchEntity -> false
            locations != other.locations -> false
            else -> return true
        }
        return false
    }

    /**
     * Hash and equals both rest on the list, so equal wrappers hash alike.
     */
    override fun hashCode(): Int {
        return locations.hashCode()
    }

    override fun toString(): String {
        return "LocationSearchEntity(locations=$locations)"
    }
}
