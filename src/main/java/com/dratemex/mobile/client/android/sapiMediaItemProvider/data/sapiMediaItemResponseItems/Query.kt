package com.dratemex.mobile.client.android.sapiMediaItemProvider.data.sapiMediaItemResponseItems

import com.google.gson.annotations.SerializedName

/**
 * Internal data class used to provide a standard object schema matching the response json for the SAPI calls. Used here
 * with GSON for easier deserialization
 *
 */
@Suppress("CanBeParameter")
data class Query(
    @SerializedName("results") val results: com.dratemex.mobile.client.android.sapiMediaItemProvider.data.sapiMediaItemResponseItems.Results? = null
)
