/*
 * Gson target for a VAST ad with two sources of verifications. ExtensionVerificationCollector
 * reads extensions, and WrapperVerificationCollector reads the top-level AdVerifications.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.data.vast

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

internal class VastAd {
    @Expose
    @SerializedName("adID")
    var adId: String? = null

    @Expose
    @SerializedName("creativeID")
    var creativeId: String? = null

    @Expose
    @SerializedName("extensions")
    var extensions: List<Extension> = emptyList()

    @Expose
    @SerializedName("AdVerifications")
    var adVerifications: List<AdVendorVerification> = emptyList()
}
