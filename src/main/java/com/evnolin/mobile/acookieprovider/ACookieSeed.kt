/*
 * Builds a seed at construction from a fixed version byte, the current time in whole seconds and a
 * 16-byte random nonce. When asked to, it also adds an eight-byte little-endian device ID decoded
 * from a base-32 string.
 */
package com.evnolin.mobile.acookieprovider

import android.content.Context
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.security.SecureRandom

internal class ACookieSeed(context: Context?, includeDeviceId: Boolean) {

    val version: Byte = 0x12

    val timestampSeconds: Long = System.currentTimeMillis() / 1000

    val nonce: ByteArray = ByteArray(16).apply { random.nextBytes(this) }

    var deviceIdBytes: ByteArray? = null

    init {
        // The device ID is only included when requested and a context is available.
        if (includeDeviceId && context != null) {
            // Each base-32 character adds five bits on the right, so "1f" gives (1 shl 5) or 15 =
            // 47. With no ID, 0 is written.
            deviceIdBytes = ByteBuffer
                .allocate(8).order(ByteOrder.LITTLE_ENDIAN)
                .putLong(
                    DeviceIds.getDeviceId(context)?.let { device32Id ->
                        var decodedId = 0L
                        for (i in device32Id.indices) {
                            decodedId = ((decodedId shl 5) or decode32(device32Id[i]).code.toLong())
                        }
                        decodedId
                    } ?: 0L
                )
                .array()
        }
    }

    /**
     * Builds a seed with no context and no device ID, so deviceIdBytes stays null.
     */
    constructor() : this(null, false)

    /**
     * Decodes a single character from base 32.
     */
    private fun decode32(c: Char): Char {
        // Maps 'a'..'v' in either case to 10..31 and digits to 0..9, and returns the value held in
        // a Char. Any other character throws, which fails the constructor.
        return when (c) {
            in 'a'..'v' -> (c.code - 'a'.code + 10)
            in 'A'..'V' -> (c.code - 'A'.code + 10)
            in '0'..'9' -> (c.code - '0'.code)
            else -> throw IllegalArgumentException("decode32: bad base32 char 0x${Integer.toHexString(c.code)}")
        }.toChar()
    }

    companion object {
        private val random = SecureRandom()
    }
}
