package com.dratemex.mobile.client.android.sapiMediaItemProvider.data.sapiMediaItemResponseItems

import com.google.gson.annotations.SerializedName

/**
 * Internal data class used to provide a standard object schema matching the response json for the SAPI calls. Used here
 * with GSON for easier deserialization
 *
 */
@Suppress("CanBeParameter")
data class Metrics(
    @SerializedName("comscore_cm5") val comscoreCm5: String? = null,
    @SerializedName("comscore6") val comscore6: String? = null,
    @SerializedName("pspid") val pspid: String? = null,
    @SerializedName("isrc") val isrc: String? = null,
    @SerializedName("mmActivityId") val mmActivityId: String? = null,
    @SerializedName("mediametrie") val mediametrie: String? = null
)
