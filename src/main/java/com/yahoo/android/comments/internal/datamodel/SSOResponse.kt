/*
 * Gson-mapped response whose nullable openWeb field carries an OpenWebResponse when present.
 */
package com.yahoo.android.comments.internal.datamodel

import com.google.gson.annotations.SerializedName

data class SSOResponse(
    @SerializedName("openWeb")
    var openWeb: OpenWebResponse? = null
)
