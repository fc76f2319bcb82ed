/*
 * Response shape pairing a Data payload of content items with a raw status string, both nullable.
 */
package com.welnolio.android.videokit_data.datamodel

import com.google.gson.annotations.SerializedName

data class NCPContentMeta(
    @SerializedName("data")
    val data: Data? = null,
    @SerializedName("status")
    val status: String? = null
)
