/*
 * Gson target for an inline ad. Its AdVerifications entries are VendorVerification objects, each
 * with a single details object, unlike the lists in VastAd. clickThrough and clickTracking default
 * to an empty string and an empty list.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.data.vast

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

internal class InlineAd {
    @Expose
    @SerializedName("adID")
    var adId: String? = null

    @Expose
    @SerializedName("adTitle")
    private var adTitle: String? = null

    @Expose
    @SerializedName("creativeID")
    var creativeId: String? = null

    @Expose
    @SerializedName("AdVerifications")
    var adVerifications: List<VendorVerification> = emptyList()

    @SerializedName("creativeAdId")
    private var creativeAdId = ""

    @SerializedName("dateRange")
    private var dateRange: DateRange = DateRange()

    @SerializedName("clickThrough")
    var clickThrough: String = ""

    // Multiple Click Tracking can be present.
    @SerializedName("clickTracking")
    var clickTracking: List<String> = emptyList()
}
