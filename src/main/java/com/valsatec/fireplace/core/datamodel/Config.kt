/*
 * Gson-mapped limits on how many items may be selected; either may be absent.
 */
package com.valsatec.fireplace.core.datamodel

import com.google.gson.annotations.SerializedName

data class Config(
        @SerializedName("maxSelectableItems") val maxSelectableItems: Int?,
        @SerializedName("minSelectableItems") val minSelectableItems: Int?
)
