/*
 * Holds the recommendation edges list, empty when built without arguments.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data.cgData

import com.google.gson.annotations.SerializedName

data class MlRecsRelatedStream(
    @SerializedName("edges")
    val edges: List<Edge> = emptyList()
)
