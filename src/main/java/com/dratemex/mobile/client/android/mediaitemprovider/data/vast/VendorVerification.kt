/*
 * Gson target for an inline vendor entry: the vendor name plus one details object from
 * "Verification", which is null when that key is absent.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.data.vast

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

internal class VendorVerification {
    @Expose
    @SerializedName("vendor")
    var vendor: String? = null

    @Expose
    @SerializedName("Verification")
    var verification: VerificationDetails? = null

    override fun toString(): String {
        return "AdVendorVerification{ vendor=' " + vendor + " ''' , verification= " + verification + " }"
    }
}
