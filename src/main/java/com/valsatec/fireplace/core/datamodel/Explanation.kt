package com.valsatec.fireplace.core.datamodel

import com.google.gson.annotations.SerializedName

/** What an item says about its answer once the results show: a text, a link to read more, or both. */
data class Explanation(
        @SerializedName("text") val text: String?,
        @SerializedName("reference") val reference: Reference?
) {
    /** The page that the explanation links to. */
    data class Reference(@SerializedName("url") val url: String?)
}
