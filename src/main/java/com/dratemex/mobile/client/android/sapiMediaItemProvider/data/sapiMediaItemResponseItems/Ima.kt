/*
 * Gson model with an optional vmapTag and status, compared and hashed on both fields.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data.sapiMediaItemResponseItems

import com.google.gson.annotations.SerializedName

class Ima(
    @SerializedName("vmapTag")
    val vmapTag: String? = null,
    @SerializedName("status")
    val status: String? = null
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is Ima) {

            if (vmapTag != other.vmapTag) return false
            if (status != other.status) return false

            return true
        } else {
            return false
        }
    }

    override fun hashCode(): Int {
        // Null fields count as 0, so two instances with both fields null are equal and hash to 0.
        // With a vmapTag hash of v and a status hash of s, the result is 31*v+s.
        var result = vmapTag?.hashCode() ?: 0
        result = 31 * result + (status?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Ima(vmapTag=$vmapTag, status=$status)"
    }
}
