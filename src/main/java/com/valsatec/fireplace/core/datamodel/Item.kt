package com.valsatec.fireplace.core.datamodel

import com.google.gson.annotations.SerializedName

/**
 * One item of an experience: a poll question ([displayItem]) with the options that can be picked.
 */
data class Item(
        @SerializedName("itemId") val itemId: String?,
        @SerializedName("type") val type: String?,
        @SerializedName("displayItem") val displayItem: DisplayItem?,
        @SerializedName("selectableItems") val selectableItems: List<SelectableItem>?,
        @SerializedName("explanation") val explanation: Explanation? = null
)
