/*
 * Wraps a parsed location response and exposes the fields of its first location item. Equality,
 * hashing and text all defer to the wrapped LocationItems.
 */
package com.yahoo.doubleplay.location.data.entity

import com.yahoo.doubleplay.annotations.ApiSerializable

@ApiSerializable
class LocationEntity(private val location: LocationItems) {

    /**
     * Each getter reads only the first entry, so an empty list makes all five properties null
     * instead of throwing.
     */
    val dmaId: String?
        get() = location.locations.firstOrNull()?.dma_id

    val lat: String?
        get() = location.locations.firstOrNull()?.lat

    val locationName: String?
        get() = location.locations.firstOrNull()?.locationName

    val lon: String?
        get() = location.locations.firstOrNull()?.lon

    val woeid: String?
        get() = location.locations.firstOrNull()?.woeid

    override fun equals(other: Any?): Boolean {
        when {
            this === other -> return true
            other !is LocationEntity -> false
            location != other.location -> false
            else -> return true
        }

        return false
    }

    override fun hashCode(): Int {
        return location.hashCode()
    }

    override fun toString(): String {
        return "LocationEntity(location=$location)"
    }
}
