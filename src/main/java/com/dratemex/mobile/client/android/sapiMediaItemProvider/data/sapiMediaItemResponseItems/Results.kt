package com.dratemex.mobile.client.android.sapiMediaItemProvider.data.sapiMediaItemResponseItems

import com.google.gson.annotations.SerializedName
import com.google.gson.j

/**
* Contains results from the media call
* @param mediaObj : [MediaObj]
* @param colo : [String?] = null
* @param instrument : [j?] = null
*/
internal data class Results(
    @SerializedName("mediaObj") val mediaObj : List<MediaObj> = listOf(),
    @SerializedName("colo") val colo: String? = null,
    @SerializedName("instrument") val instrument: j? = null
)
