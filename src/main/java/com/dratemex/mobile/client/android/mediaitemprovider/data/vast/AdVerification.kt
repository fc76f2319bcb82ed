/*
 * Gson target whose "AdVerifications" key holds a list of vendor entries; the list defaults to
 * empty rather than null.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.data.vast

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

internal class AdVerification{
    @Expose
    @SerializedName("AdVerifications")
    var adVerifications : List<AdVendorVerification> = emptyList()

    override fun toString(): String{
        return "AdVerification{adVerifications=$adVerifications}"
    }
}
