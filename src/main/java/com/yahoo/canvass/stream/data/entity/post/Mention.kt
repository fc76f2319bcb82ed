package com.yahoo.canvass.stream.data.entity.post

import com.google.gson.annotations.SerializedName

/**
 * Both fields are non-null in Kotlin, yet a JSON parser could still leave them null.
 */
data class Mention(@SerializedName("guid") val guid: String,
                   @SerializedName("nickname") val nickname: String)
