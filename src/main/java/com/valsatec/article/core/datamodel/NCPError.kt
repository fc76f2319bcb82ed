/*
 * One error entry: a message, empty by default, plus its extensions block.
 */
package com.valsatec.article.core.datamodel

import com.google.gson.annotations.SerializedName

data class NCPError(
    @SerializedName("message")
    val message: String? = "",
    @SerializedName("extensions")
    val extensions: Extensions? = Extensions()
)
