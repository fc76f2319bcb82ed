/*
 * Holds one location record from the response, and compares, hashes and prints it by all six of
 * its fields.
 */
package com.yahoo.doubleplay.location.data.entity

import com.yahoo.doubleplay.annotations.ApiSerializable

@ApiSerializable
class LocationItemEntity(
    val dma_id: String,
    val woeid: String,
    val locationName: String,
    val has_localnews: Boolean = false,
    val lat: String,
    val lon: String
) {

    override fun hashCode(): Int {
        // Folds each field into the hash with a 31 multiplier, in declaration order. It uses the
        // same six fields as equals, so objects that are equal hash alike.
        var result = dma_id.hashCode()
        result = 31 * result + woeid.hashCode()
        result = 31 * result + locationName.hashCode()
        result = 31 * result + has_localnews.hashCode()
        result = 31 * result + lat.hashCode()
        result = 31 * result + lon.hashCode()
        return result
    }

    override fun toString(): String {
        return "LocationItemEntity(dma_id=$dma_id, woeid=$woeid, locationName=$locationName, has_localnews=$has_localnews, lat=$lat, lon=$lon)"
    }

    override fun equals(other: Any?): Boolean {
        when {
            this === other -> return true
            // A branch that yields false does not return by itself. It leaves the when and falls
            // through to the final return false, so any differing field gives false.
            other !is LocationItemEntity -> false
            dma_id != other.dma_id -> false
            woeid != other.woeid -> false
            locationName != other.locationName -> false
            has_localnews != other.has_localnews -> false
            lat != other.lat -> false
            lon != other.lon -> false
            else -> return true
        }

        return false
    }
}
