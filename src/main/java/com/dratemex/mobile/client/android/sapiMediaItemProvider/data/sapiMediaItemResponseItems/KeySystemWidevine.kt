/*
 * Gson model for a single optional licence URL, read from the license_url key into licenceUrl. Two
 * instances are equal exactly when their URLs match, including when both are null, and a null URL
 * hashes to 0.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data.sapiMediaItemResponseItems

import com.google.gson.annotations.SerializedName

class KeySystemWidevine(
    @SerializedName("license_url")
    val licenceUrl: String? = null
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is KeySystemWidevine) {

            if (licenceUrl != other.licenceUrl) return false

            return true
        } else {
            return false
        }
    }

    override fun hashCode(): Int {
        return licenceUrl?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "KeySystemWidevine(licenceUrl=$licenceUrl)"
    }
}
