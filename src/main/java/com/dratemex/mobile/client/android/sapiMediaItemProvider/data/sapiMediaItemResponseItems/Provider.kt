package com.dratemex.mobile.client.android.sapiMediaItemProvider.data.sapiMediaItemResponseItems

import com.google.gson.annotations.SerializedName

/**
 * Internal data class used to provide a standard object schema matching the response json for the SAPI calls. Used here
 * with GSON for easier deserialization
 *
 */
@Suppress("CanBeParameter")
data class Provider(
    @SerializedName("provider_id") val providerId: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("url") val url: String? = null
)
