/*
 * Gson model of a named module, its data and attributes.
 */
package com.valsatec.article.core.datamodel

import com.google.gson.annotations.SerializedName

data class Module(
    @SerializedName("atts")
    val atts: Atts,
    @SerializedName("data")
    val data: Data,
    @SerializedName("name")
    val name: String
) {
    /**
     * Attributes hold just the slot number.
     */
    data class Atts(
        val slot: Int
    )
}
