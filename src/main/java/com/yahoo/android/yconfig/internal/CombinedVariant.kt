/*
 * Models one experiment variant as Gson reads it from JSON: its name, experimentId, mabLogString
 * and configuration map.
 */
package com.yahoo.android.yconfig.internal

import com.google.gson.annotations.SerializedName

data class CombinedVariant(
    @SerializedName("name")
    val name: String? = "",
    @SerializedName("experimentId")
    val experimentId: Int? = 0,
    @SerializedName("mabLogString")
    val mabLogString: String? = null,
    @SerializedName("configuration")
    val configuration: Map<String, Any>? = null
)
