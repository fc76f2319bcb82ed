/*
 * Gson model tying the data and meta blocks to a list of packages.
 */
package com.valsatec.article.core.datamodel

import com.google.gson.annotations.SerializedName

data class Main(
    @SerializedName("data")
    val data: Data,
    @SerializedName("meta")
    val meta: Meta,
    @SerializedName("packages")
    val packages: List<Package>
)
