/*
 * Gson target for a script resource: its content text plus two private attributes read from
 * "browserOptional" and "apiFramework".
 */
package com.dratemex.mobile.client.android.mediaitemprovider.data.vast

import com.google.gson.annotations.SerializedName

internal class CreativeResource {
    @SerializedName("browserOptional")
    private var browserOptional: String? = null

    @SerializedName("apiFramework")
    private var apiFramework: String? = null

    @SerializedName("content")
    var content: String? = null
}
