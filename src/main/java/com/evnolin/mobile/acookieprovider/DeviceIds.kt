package com.evnolin.mobile.acookieprovider

import android.content.Context
import java.security.SecureRandom

/**
 * The device id of the A-cookie provider: 64 random bits made once and kept in the provider's
 * preferences, written in base 32 (digits 0-9 and letters a-v, 13 characters).
 */
internal object DeviceIds {
    private const val PREFS = "acookie_provider_device"
    private const val KEY = "device_id"

    @Synchronized
    fun getDeviceId(context: Context): String? {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        prefs.getString(KEY, null)?.let { return it }
        var bits = SecureRandom().nextLong()
        val id = CharArray(13)
        for (i in 12 downTo 0) {
            id[i] = Character.forDigit((bits and 31).toInt(), 32)
            bits = bits ushr 5
        }
        return String(id).also { prefs.edit().putString(KEY, it).apply() }
    }
}
