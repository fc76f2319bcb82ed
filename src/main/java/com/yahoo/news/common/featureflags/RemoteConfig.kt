package com.yahoo.news.common.featureflags

import com.yahoo.android.yconfig.ConfigSection

/**
 * Flag values from the remote config: the app's config [section], read under the key that
 * [nameNormalizer] makes of the flag's name.
 */
class RemoteConfig(
    private val section: ConfigSection,
    private val nameNormalizer: (String) -> String
) {
    fun getBoolean(name: String, defaultValue: Boolean) = section.getBoolean(nameNormalizer(name), defaultValue)

    fun getString(name: String): String? = section.getString(nameNormalizer(name), null)

    fun getInt(name: String, defaultValue: Int) = section.getInt(defaultValue, nameNormalizer(name))
}
