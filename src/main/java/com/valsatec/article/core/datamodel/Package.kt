package com.valsatec.article.core.datamodel

import com.google.gson.annotations.SerializedName

/** A package of the ranking's main region: its modules, highest ranked first. */
data class Package(
    @SerializedName("modules")
    val modules: List<Module>
)
