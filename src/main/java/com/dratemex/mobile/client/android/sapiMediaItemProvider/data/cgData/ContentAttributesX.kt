/*
 * Holds the summary, publish time, provider and optional thumbnail that toMediaItems copies into
 * each item's metadata; only the thumbnail is nullable.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data.cgData

import com.google.gson.annotations.SerializedName

data class ContentAttributesX(
    @SerializedName("summary")
    val summary: String = "",
    @SerializedName("publishTime")
    val publishTime: String = "",
    @SerializedName("provider")
    val provider: ProviderX = ProviderX(),
    @SerializedName("thumbnail")
    val cgThumbnail: ThumbnailX? = null
)
