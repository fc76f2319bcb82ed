/*
 * Gson target for one vendor entry: the JSON key "vendor" names it, and "Verification" fills a
 * list that stays empty when the key is absent.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.data.vast

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

internal class AdVendorVerification {
    @Expose
    @SerializedName("vendor")
    var vendor: String? = null

    @Expose
    @SerializedName("Verification")
    var verification : List<Verification> = emptyList()

    override fun toString(): String {
        return "AdVendorVerification{ vendor=' " + vendor + " ''' , verification= " + verification + " }"
    }
}
