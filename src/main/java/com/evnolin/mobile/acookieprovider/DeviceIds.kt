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
    private const val BCOOKIE_FILE = "com.yahoo.data.bcookieprovider.diskcache_file.bcookie"

    /** Set by the provider from the app's debuggable flag; its log lines print only then. */
    @Volatile
    var isDebug = false

    /**
     * The B cookie value that the bcookie provider last wrote to its cache file (a "4" line, then
     * domain, path, value ...), or null when there is none.
     */
    fun legacyBCookie(context: Context): String? = try {
        context.openFileInput(BCOOKIE_FILE).bufferedReader().use { it.readLines() }
            .getOrNull(3)?.takeIf { it.isNotEmpty() }
    } catch (e: Exception) {
        null
    }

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
