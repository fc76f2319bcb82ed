/*
 * Lists a thumbnail's resolutions; the list and its elements may be null.
 */
package com.welnolio.android.videokit_data.datamodel

import com.google.gson.annotations.SerializedName

data class Thumbnail(
    @SerializedName("resolutions")
    val resolutions: List<Resolution?>? = null
)
