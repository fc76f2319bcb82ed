package com.yahoo.news.common.featureflags

import android.content.SharedPreferences

/**
 * Flag values set on this device, kept in [preferences] under the key that [nameNormalizer] makes
 * of the flag's name. A value stored here overrides the remote one.
 */
class LocalConfig(
    private val preferences: SharedPreferences,
    private val nameNormalizer: (String) -> String
) {
    fun contains(name: String) = preferences.contains(nameNormalizer(name))

    fun getBoolean(name: String, defaultValue: Boolean) = preferences.getBoolean(nameNormalizer(name), defaultValue)

    fun getString(name: String): String? = preferences.getString(nameNormalizer(name), null)

    fun getInt(name: String, defaultValue: Int) = preferences.getInt(nameNormalizer(name), defaultValue)

    fun putInt(name: String, value: Int) {
        preferences.edit().putInt(nameNormalizer(name), value).apply()
    }

    fun putBoolean(name: String, value: Boolean) {
        preferences.edit().putBoolean(nameNormalizer(name), value).apply()
    }

    fun putString(name: String, value: String) {
        preferences.edit().putString(nameNormalizer(name), value).apply()
    }

    fun remove(name: String) {
        preferences.edit().remove(nameNormalizer(name)).apply()
    }
}
