/*
 * Gson target for one VAST extension, whose "AdVerifications" list defaults to empty when the key
 * is missing.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.data.vast

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

internal class Extension {
    @Expose
    @SerializedName("AdVerifications")
    var adVerifications : List<AdVerification> = emptyList()

    override fun toString(): String{
        return "Extension{ adVerifications= $adVerifications } "
    }
}
