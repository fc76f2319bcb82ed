package com.yahoo.canvass.stream.data.entity.post

import j.k.i.d0.b

/**
 * Both fields are non-null in Kotlin, yet a JSON parser could still leave them null.
 */
data class Mention(@b("guid") val guid: String,
                   @b("nickname") val nickname: String)
