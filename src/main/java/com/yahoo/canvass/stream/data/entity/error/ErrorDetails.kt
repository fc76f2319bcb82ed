package com.yahoo.canvass.stream.data.entity.error

import com.google.gson.annotations.SerializedName

/**
 * Error details received from server
 */
data class ErrorDetails(

    @SerializedName("uri") val uri: String? = null,

    @SerializedName("statusCode") val statusCode: Int = 0,

    @SerializedName("statusMessage") val statusMessage: String? = null
)
