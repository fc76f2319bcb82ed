/*
 * A Gson-mapped experience carrying timing, text, sponsor and its item data; validateData checks
 * whether the items can be shown as polls, returning an error message, or null when all items
 * pass.
 */
package com.valsatec.fireplace.core.datamodel

import com.google.gson.annotations.SerializedName

data class Experience(
        @SerializedName("activeEndTime") val activeEndTime: Long,
        @SerializedName("activeStartTime") val activeStartTime: Long,
        @SerializedName("body") val body: String?,
        @SerializedName("experienceData") val experienceData: ExperienceData,
        @SerializedName("experienceId") val experienceId: String,
        @SerializedName("lang") val lang: String?,
        @SerializedName("property") val property: String?,
        @SerializedName("region") val region: String?,
        @SerializedName("sponsor") val sponsor: Sponsor?,
        @SerializedName("subTitle") val subTitle: String?,
        @SerializedName("title") val title: String?
) {
    /**
     * Checks run in order for each item and stop at the first failure, so an item with blank text
     * reports "Invalid data" even if its type is also wrong.
     */
    fun validateData(): String? {
        // A null or empty item list is rejected.
        experienceData.items?.let { items ->
            if (items.isNotEmpty()) {
                for (item in items) {
                    if (item.itemId.isNullOrBlank()) {
                        return "Invalid data"
                    }
                    item.displayItem?.let { displayItem ->
                        if (displayItem.text.isNullOrBlank()) {
                            return "Invalid data"
                        }
                    } ?: return "Invalid data"
                    // The type must equal "POLL" exactly, including case.
                    if (item.type != "POLL") {
                        return "Unsupported type"
                    }
                    // Only options with both text and an id count; for example, three options
                    // where one lacks an id give 2 and pass, while a null list fails.
                    item.selectableItems?.count { !it.text.isNullOrBlank() && !it.selectableItemId.isNullOrBlank() }?.let { count ->
                        if (count < 2) {
                            return "Invalid data"
                        }
                    } ?: return "Invalid data"
                }
                return null
            } else {
                return "Invalid data"
            }
        } ?: return "Invalid data"
    }
}
