/*
 * Gson root that wraps a single container under the key container.
 */
package com.valsatec.article.core.datamodel

import com.google.gson.annotations.SerializedName

data class ModuleRankingResponse(
    @SerializedName("container")
    val container: Container
)
