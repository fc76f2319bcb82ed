/*
 * Gson-mapped envelope whose only field reads the JSON key canvassDeepLink.
 */
package com.yahoo.canvass.stream.data.entity.stream

import com.google.gson.annotations.SerializedName

data class CanvassReplyDeeplink(
    @SerializedName("canvassDeepLink")
    val canvassReplyDeeplinks: CanvassReplyDeeplinkWrapper? = null
)
