/*
 * Gson-mapped content of one item: text with optional attribution and media; mediaUrl defaults to
 * null in Kotlin constructor calls.
 */
package com.valsatec.fireplace.core.datamodel

import com.google.gson.annotations.SerializedName

data class DisplayItem(
        @SerializedName("attribution") val attribution: String?,
        @SerializedName("mediaType") val mediaType: String?,
        @SerializedName("mediaUrl") val mediaUrl: String? = null,
        @SerializedName("text") val text: String?
)
