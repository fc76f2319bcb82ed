/*
 * Gson model of three account strings plus a DRM flag that stays false when its key is missing
 * from the JSON. equals and hashCode cover all four fields in the same order.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data.sapiMediaItemResponseItems

import com.google.gson.annotations.SerializedName

class License(
    @SerializedName("account_name")
    val accountName : String? = null,
    @SerializedName("account_id")
    val accountId : String? = null,
    @SerializedName("salesforce_id")
    val salesforceId : String? = null,
    @SerializedName("is_drm")
    val isDrm : Boolean = false
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is License) {

            if (accountName != other.accountName) return false
            if (accountId != other.accountId) return false
            if (salesforceId != other.salesforceId) return false
            if (isDrm != other.isDrm) return false

            return true
        } else {
            return false
        }
    }

    override fun hashCode(): Int {
        var result = accountName?.hashCode() ?: 0
        result = 31 * result + (accountId?.hashCode() ?: 0)
        result = 31 * result + (salesforceId?.hashCode() ?: 0)
        // A Boolean hashes to 1231 for true and 1237 for false. An instance with every string null
        // and isDrm false therefore hashes to 1237 after the three zero steps.
        result = 31 * result + isDrm.hashCode()
        return result
    }

    override fun toString(): String {
        return "License(accountName=$accountName, accountId=$accountId, salesforceId=$salesforceId, isDrm=$isDrm)"
    }
}
