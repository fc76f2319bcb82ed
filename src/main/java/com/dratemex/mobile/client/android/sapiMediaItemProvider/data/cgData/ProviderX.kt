/*
 * Gson model holding one display name, with equality, hashing and the string form all derived from
 * that single field, so two instances with the same name compare equal and hash alike.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data.cgData

import com.google.gson.annotations.SerializedName

class ProviderX (
    @SerializedName("displayName")
    val displayName: String = ""
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is ProviderX) {

            if (displayName != other.displayName) return false

            return true
        } else {
            return false
        }
    }

    override fun hashCode(): Int {
        return displayName.hashCode()
    }

    override fun toString(): String {
        return "ProviderX(displayName=$displayName)"
    }
}
