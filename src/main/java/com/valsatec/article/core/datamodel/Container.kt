/*
 * Gson model of a named container; each property reads the JSON key in its annotation.
 */
package com.valsatec.article.core.datamodel

import com.google.gson.annotations.SerializedName

data class Container(
    @SerializedName("data")
    val data: Data,
    @SerializedName("meta")
    val meta: Meta,
    @SerializedName("name")
    val name: String,
    @SerializedName("regions")
    val regions: Regions
)
