package com.dratemex.mobile.client.android.analytics

import android.util.Base64
import java.security.SecureRandom

/**
 * Ids of the analytics sessions.
 */
internal object ApiUtils {
    private val random = SecureRandom()

    /** A random id of [length] URL-safe characters (22 hold 128 random bits). */
    fun randomUUID(length: Int): String {
        val bytes = ByteArray((length * 6 + 7) / 8)
        random.nextBytes(bytes)
        return Base64.encodeToString(bytes, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP).take(length)
    }
}
