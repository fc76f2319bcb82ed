/*
 * Gson-mapped payload of an experience; items is the list that Experience.validateData checks, and
 * every field may be null when the JSON omits it.
 */
package com.valsatec.fireplace.core.datamodel

import com.google.gson.annotations.SerializedName

data class ExperienceData(
        @SerializedName("contentType") val contentType: String?,
        @SerializedName("contentUuid") val contentUuid: String?,
        @SerializedName("format") val format: String?,
        @SerializedName("items") val items: List<Item>?,
        @SerializedName("showPollsDisclaimer") val showPollsDisclaimer: Boolean?
)
