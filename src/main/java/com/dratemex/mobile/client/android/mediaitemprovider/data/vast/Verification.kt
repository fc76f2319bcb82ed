/*
 * Gson target for one verification: its JavaScriptResource and VerificationParameters read as
 * plain strings.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.data.vast

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

internal class Verification {
    @Expose
    @SerializedName("JavaScriptResource")
    var javaScriptResource: String? = null

    @Expose
    @SerializedName("VerificationParameters")
    var verificationParameters: String? = null
}
