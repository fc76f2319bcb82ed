package com.quatador.mobile.platform.phoenix.core

/** Times of the sign-in server's messages. */
object TimeUtils {
    /** A timestamp in seconds as milliseconds; 0 when it is missing, not a number or not positive. */
    @JvmStatic
    fun parseTimestamp(timestamp: String?): Long =
        timestamp?.trim()?.toLongOrNull()?.takeIf { it > 0 }?.let { it * 1000 } ?: 0L
}
