/*
 * Wraps an optional KeySystemWidevine object read from a dotted JSON key. Equality and hashing
 * delegate to that nested object, so a missing entry yields hash 0.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data.sapiMediaItemResponseItems

import com.google.gson.annotations.SerializedName

class KeySystem(
    @SerializedName("com.widevine.alpha")
    val widevine: KeySystemWidevine? = null
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is KeySystem) {

            if (widevine != other.widevine) return false

            return true
        } else {
            return false
        }
    }

    override fun hashCode(): Int {
        return widevine?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "KeySystem(widevine=$widevine)"
    }
}
