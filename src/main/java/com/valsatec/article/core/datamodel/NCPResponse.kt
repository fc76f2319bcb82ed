package com.valsatec.article.core.datamodel

import com.google.gson.annotations.SerializedName

/**
 * The content service's answer to an article request: its status ("OK" when it served content),
 * the items it holds and the errors it reports. Defaults keep a partial body from yielding nulls.
 */
data class NCPResponse(
    @SerializedName("data")
    val data: Data = Data(),
    @SerializedName("errors")
    val errors: List<NCPError> = emptyList(),
    @SerializedName("status")
    val status: String = ""
) {
    data class Data(
        @SerializedName("contents")
        val contents: List<NCPItem> = emptyList()
    )
}
