/*
 * Gson maps the "contents" array to ContentsItem wrappers; the list and its entries are nullable.
 */
package com.welnolio.android.videokit_data.datamodel

import com.google.gson.annotations.SerializedName

data class Data(
    @SerializedName("contents")
    val contents: List<ContentsItem?>? = null
)
