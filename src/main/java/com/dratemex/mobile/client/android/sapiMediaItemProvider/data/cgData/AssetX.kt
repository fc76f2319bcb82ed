/*
 * Holds one recommended asset's id, title, duration and content attributes, each with an empty or
 * zero default when built without arguments.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data.cgData

import com.google.gson.annotations.SerializedName

data class AssetX(
    @SerializedName("uuid")
    val uuid: String = "",
    @SerializedName("title")
    val title: String = "",
    @SerializedName("duration")
    val duration: Int = 0,
    @SerializedName("contentAttributes")
    val contentAttributes: ContentAttributesX = ContentAttributesX()
)
