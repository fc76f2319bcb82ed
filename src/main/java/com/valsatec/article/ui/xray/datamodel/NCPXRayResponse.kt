/*
 * Top-level X-ray reply: a status string plus Data, whose contents list holds NCPXRayItem entries,
 * empty when absent.
 */
package com.valsatec.article.ui.xray.datamodel

import com.google.gson.annotations.SerializedName

data class NCPXRayResponse(
    @SerializedName("data")
    val data: Data = Data(),
    @SerializedName("status")
    val status: String = ""
) {
    data class Data(
        @SerializedName("contents")
        val contents: List<NCPXRayItem> = emptyList()
    )
}
