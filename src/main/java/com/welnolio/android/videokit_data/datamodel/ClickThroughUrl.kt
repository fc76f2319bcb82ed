/*
 * Gson fills these four nullable strings from same-named JSON keys; any absent key stays null, so
 * callers check each.
 */
package com.welnolio.android.videokit_data.datamodel

import com.google.gson.annotations.SerializedName

data class ClickThroughUrl(
    @SerializedName("site")
    val site: String? = null,
    @SerializedName("lang")
    val lang: String? = null,
    @SerializedName("region")
    val region: String? = null,
    @SerializedName("url")
    val url: String? = null
)
