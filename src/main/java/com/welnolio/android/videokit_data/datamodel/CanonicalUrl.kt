/*
 * Gson maps a JSON object's "url" key here; a missing key leaves null.
 */
package com.welnolio.android.videokit_data.datamodel

import com.google.gson.annotations.SerializedName

data class CanonicalUrl(
    @SerializedName("url")
    val url: String? = null
)
