/*
 * Pairs a display name with its woeId as one search suggestion, compared and hashed on both
 * fields.
 */
package com.yahoo.doubleplay.location.data.entity

import com.yahoo.doubleplay.annotations.ApiSerializable

@ApiSerializable
class SuggestedLocation(
    val locationName: String,
    val woeId: String
) {
    override fun toString(): String {
        return "SuggestedLocation(locationName=$locationName, woeId=$woeId)"
    }

    override fun equals(other: Any?): Boolean {
        when {
            this === other -> return true
            other !is SuggestedLocation -> false
            locationName != other.locationName -> false
            woeId != other.woeId -> false
            else -> return true
        }
        return false
    }

    override fun hashCode(): Int {
        // Combines the two string hashes as 31 times the name's hash plus the id's hash. For name
        // "a" (97) and id "b" (98) this gives 3105.
        var result = locationName.hashCode()
        result = 31 * result + woeId.hashCode()
        return result
    }
}
