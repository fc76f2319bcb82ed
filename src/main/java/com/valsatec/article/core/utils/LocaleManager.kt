/*
 * Chooses the language-country locale string, such as en-US, limited to the SDK's supported list
 * read from resources. At construction it records the first configured locale and builds a map
 * from country to supported locale. It then selects the device default locale if that is
 * supported. Otherwise it falls back to the supported locale for the device's country, or else
 * en-US. getLocale re-derives the choice on every call while nothing is selected.
 */
package com.valsatec.article.core.utils

import android.content.Context
import com.valsatec.article.ui.ArticleUiResources
import java.util.Collections
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList

class LocaleManager(context: Context) {

    interface LocaleChangeListener {
        fun onLocaleChanged()
    }

    /**
     * A copy-on-write list, so listeners can be added while others are being notified; each
     * iteration sees a snapshot.
     */
    val localeChangeListeners = CopyOnWriteArrayList<LocaleChangeListener>()

    private val locale: Locale?
    private val supportedLocales: Array<String>
    private val countryToLocale: Map<String, String>
    /**
     * Null until a supported locale is chosen.
     */
    private var selectedLocale: String? = null

    init {
        //default setup
        val resources = context.resources
        val configuration = context.resources.configuration
        // Uses the first configured locale, falling back to the JVM default when there is none.
        locale = configuration.locales[0] ?: Locale.getDefault()

        supportedLocales =
            resources?.getStringArray(ArticleUiResources.article_ui_sdk_supported_locales)
                ?: arrayOf("")
        // Keyed by the text after the first hyphen, so en-US gives US. When two entries share a
        // country, the later one in the array wins.
        countryToLocale =
            Collections.unmodifiableMap(HashMap<String, String>().apply {
                supportedLocales.forEach {
                    put(extractCountry(it), it)
                }
            })

        // Example: a device default of fr-CA that is not supported, with en-CA in the list, picks
        // en-CA through the country map.
        val defaultLocale = when {
            isSupportedDeviceLocale() -> {
                applyDeviceLocale()
                getLocale()
            }
            //default to US if settings are not in supported locales
            else -> countryToLocale[Locale.getDefault().country] ?: "en-US"
        }
        if (locale == null) {
            throw IllegalStateException("LocaleManager must be initialized before setting locale")
        }
        // The chosen string is stored only if it is itself supported. An unsupported en-US leaves
        // selectedLocale null for getLocale to resolve later.
        if (defaultLocale in supportedLocales) {
            selectedLocale = defaultLocale
            localeChangeListeners.forEach {
                it.onLocaleChanged()
            }
        }
    }

    /**
     * If device locale exists in supported locales (supported by SDK),
     * automatically apply the same locale
     */
    private fun applyDeviceLocale() {
        // Leaves selectedLocale unchanged when the device pair is not supported.
        val deviceLocale = Locale.getDefault()
        val deviceLang = deviceLocale.language
        val deviceCountry = deviceLocale.country
        val devLangCountry = joinLocale(deviceLang, deviceCountry)
        if (devLangCountry in supportedLocales) {
            selectedLocale = devLangCountry
        }
    }

    fun getLocale(): String {
        if (locale == null) {
            throw IllegalStateException("LocaleManager must be initialized before getting locale")
        }
        //use selected locale if any
        //validate selected locale is not blank, default to current loaded locale
        if (selectedLocale.isNullOrBlank()) {
            when {
                isSupportedDeviceLocale() -> {
                    applyDeviceLocale()
                }
                else -> {
                    val country = this@LocaleManager.locale.country
                    val language = this@LocaleManager.locale.language
                    val localeString = joinLocale(language, country)
                    if (localeString in supportedLocales) {
                        selectedLocale = localeString
                    }
                }
            }
        }
        return selectedLocale ?: "en-US"
    }

    private fun isSupportedDeviceLocale(): Boolean {
        val deviceLocale = Locale.getDefault()
        val deviceCountry = deviceLocale.country
        val deviceLanguage = deviceLocale.language
        // A default with no country, such as plain en, never counts as supported.
        if (deviceCountry.isBlank() || deviceLanguage.isBlank()) return false
        val localeString = joinLocale(deviceLanguage, deviceCountry)
        return localeString in supportedLocales
    }

    /**
     * Helpers to join a language and country and to extract the country code portion of a locale
     */
    companion object {
        /**
         * Example: joinLocale("en", "US") gives "en-US", the form the supported list is compared
         * in.
         */
        fun joinLocale(language: String, country: String) = "$language-$country"

        /**
         * Without a hyphen, indexOf returns -1 and the whole string comes back. A blank string or
         * a trailing hyphen gives US.
         */
        fun extractCountry(locale: String): String {
            if (locale.isNotBlank()) {
                val country = locale.substring(locale.indexOf("-") + 1)
                if (country.isNotBlank()) return country
            }
            return "US"
        }
    }

    /**
     * A fixed table from a two-part tag to another tag for the same language and region, for
     * example zh-TW to zh-Hant-TW.
     */
    internal val localeMapping = object : HashMap<String, String>() {
        init {
            put("zh-TW", "zh-Hant-TW")
            put("zh-HK", "zh-Hant-HK")
            put("in-ID", "id-ID")
        }
    }
}
