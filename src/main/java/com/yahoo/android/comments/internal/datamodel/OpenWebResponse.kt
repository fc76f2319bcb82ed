/*
 * Gson-mapped response whose codeB stays null when the JSON omits it.
 */
package com.yahoo.android.comments.internal.datamodel

import com.google.gson.annotations.SerializedName

data class OpenWebResponse(
    @SerializedName("codeB") var codeB: String? = null
)
