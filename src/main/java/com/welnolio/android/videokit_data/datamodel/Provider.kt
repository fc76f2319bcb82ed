/*
 * Gson model for a stream item's provider; each absent JSON key leaves its field null.
 */
package com.welnolio.android.videokit_data.datamodel

import com.google.gson.annotations.SerializedName

data class Provider(
    @SerializedName("displayName")
    val displayName: String? = null,
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("url")
    val url: String? = null
)
