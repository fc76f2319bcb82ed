package com.doubleplay.core.common.util

/** Text helpers of the stream. */
object StringUtil {
    @JvmStatic
    fun isEmpty(text: String?) = text.isNullOrEmpty()
}
