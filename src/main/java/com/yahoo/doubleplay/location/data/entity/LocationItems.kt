/*
 * Maps the response's "result" array onto a list of location items through Gson's SerializedName.
 * The wrapper's equality and hashing rest on that list.
 */
package com.yahoo.doubleplay.location.data.entity

import com.google.gson.annotations.SerializedName
import com.yahoo.doubleplay.annotations.ApiSerializable

@ApiSerializable
class LocationItems(
    @SerializedName("result") val locations: List<LocationItemEntity>
) {
    override fun equals(other: Any?): Boolean {
        when {
            this === other -> return true
            other !is LocationItems -> false
            // List equality compares the items in order, using their own equals.
            locations != other.locations -> false
            else -> return true
        }
        return false
    }

    override fun hashCode(): Int {
        return locations.hashCode()
    }

    override fun toString(): String {
        return "LocationItems(locations=$locations)"
    }
}
