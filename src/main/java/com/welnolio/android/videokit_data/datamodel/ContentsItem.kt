/*
 * Wraps one Content under a "content" key; either level may be null.
 */
package com.welnolio.android.videokit_data.datamodel

import com.google.gson.annotations.SerializedName

data class ContentsItem(
    @SerializedName("content")
    val content: Content? = null
)
