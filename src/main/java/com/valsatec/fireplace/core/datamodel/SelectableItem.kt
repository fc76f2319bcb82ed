package com.valsatec.fireplace.core.datamodel

import com.google.gson.annotations.SerializedName

/**
 *
 * Selectable item for multi option multi select data model. (ie: Selecting individual checkboxes)
 *
 * answer and percentage:
 * These are client side values and are not part of the serialized fields.
 * Answer: Conveys the user's selected answer when viewing a submitted delivery
 * Percentage: The percentage that this selectableItem was
 * selected vs other selectableItems.
 */
data class SelectableItem(
        @SerializedName("attribution") val attribution: String?,
        @SerializedName("mediaType") val mediaType: String?,
        @SerializedName("mediaUrl") val mediaUrl: String?,
        @SerializedName("selectableItemId") val selectableItemId: String,
        @SerializedName("text") val text: String?) {
    /**
     * Only this class can set answer, so outside code can read whether the item was the user's
     * pick but cannot change it; it starts false for every parsed item.
     */
    var answer = false
        private set
    /**
     * Publicly writable and starts at 0, so it reads as zero until a results update assigns it.
     */
    var percentage = 0f

}
