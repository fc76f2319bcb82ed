/*
 * Gson envelope for the smartLink JSON object, which may be null.
 */
package com.yahoo.canvass.stream.data.entity.post

import com.google.gson.annotations.SerializedName

data class SmartLinkResponseWrapper(
    @SerializedName("smartLink")
    val smartLinkResponse: SmartLinkResponse? = null)
