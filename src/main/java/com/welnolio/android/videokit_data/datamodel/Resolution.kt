/*
 * Pairs a tag with a url for one thumbnail resolution; either may be null.
 */
package com.welnolio.android.videokit_data.datamodel

import com.google.gson.annotations.SerializedName

data class Resolution(
    @SerializedName("tag")
    val tag: String? = null,
    @SerializedName("url")
    val url: String? = null
)
