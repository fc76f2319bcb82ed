/*
 * Holds an error's internalCode, 0 unless the JSON supplies one.
 */
package com.valsatec.article.core.datamodel

import com.google.gson.annotations.SerializedName

data class Extensions(
    @SerializedName("internalCode")
    val internalCode: Int? = 0
)
