/*
 * Holds a response's marker entries as raw, unparsed JSON elements, defaulting to an empty list.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data.sapiMediaItemResponseItems

import com.google.gson.annotations.SerializedName
import com.google.gson.JsonElement

data class VideoMarkers(
    @SerializedName("markers")
    val markers: List<JsonElement> = emptyList()
)
