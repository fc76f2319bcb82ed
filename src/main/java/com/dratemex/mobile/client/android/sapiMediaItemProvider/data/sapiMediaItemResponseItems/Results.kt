package com.dratemex.mobile.client.android.sapiMediaItemProvider.data.sapiMediaItemResponseItems

import com.google.gson.annotations.SerializedName
import com.google.gson.JsonElement

/**
* Contains results from the media call
* @param mediaObj : [MediaObj]
* @param colo : [String?] = null
* @param instrument : [JsonElement?] = null
*/
data class Results(
    @SerializedName("mediaObj") val mediaObj : List<MediaObj> = listOf(),
    @SerializedName("colo") val colo: String? = null,
    @SerializedName("instrument") val instrument: JsonElement? = null
)
