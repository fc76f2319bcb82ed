/*
 * Gson target for inline verification details. The script resources form a list of
 * CreativeResource objects, and the parameters stay a plain string.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.data.vast

import com.google.gson.annotations.SerializedName

internal class VerificationDetails{
    @SerializedName("JavaScriptResource")
    var javaScriptResource: List<CreativeResource> = emptyList()

    @SerializedName("VerificationParameters")
    var verificationParameters: String? = null

    @SerializedName("TrackingEvents")
    private var trackingEvents: List<Any> = javaScriptResource
}
