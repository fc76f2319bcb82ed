package com.valsatec.article.core.datamodel

import com.google.gson.annotations.SerializedName

/**
 * The "regions" object of a ranking container: its main region, whose packages hold the ranked
 * modules.
 */
data class Regions(
    @SerializedName("main")
    val main: Main
)
