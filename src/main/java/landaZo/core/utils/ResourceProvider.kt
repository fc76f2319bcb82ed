/*
 * Wraps the application context to read the app version name, colors and strings, resolving
 * strings through a context whose locale comes from the saved language code. That localized
 * context is built once, on the first string lookup.
 */
package landaZo.core.utils

import android.content.Context
import android.content.res.Configuration
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import landaZo.core.android.preferences.SharedPreferencesManager
import java.util.Locale

class ResourceProvider(val appContext: Context) {
    fun getAppVersionName(): String = appContext.packageManager
            .getPackageInfo(appContext.packageName, 0).versionName.toString()

    fun getString(resId: Int): String = wrappedAppContext.getString(resId)
    fun getFormattedString(resId: Int, vararg params: Any): String =
            wrappedAppContext.getString(resId, *params)

    fun getString(resId: Int, vararg params: Any): String = getFormattedString(resId, *params)

    val context: Context get() = appContext

    /**
     * Colors come from the unwrapped context, so the saved language does not affect them.
     */
    fun getColor(@ColorRes colorRes: Int): Int = ContextCompat.getColor(appContext, colorRes)

    // Uses the language saved in the preferences, if any, for string lookups
    val wrappedAppContext: Context by lazy {
        SharedPreferencesManager.getInstance(appContext)?.let { preferences ->
            val languageCode: String? = preferences.getLanguageCode()
            val countryCode: String? = Locale.getDefault().country
            // Combines the saved language with the current default country; the new locale also
            // becomes the process default.
            val locale: Locale? = if (languageCode != null) {
                Locale(languageCode, countryCode ?: "")
            } else {
                null
            }?.also { Locale.setDefault(it) }
            // With no saved language, or no preferences manager, this yields null and the plain
            // app context is used.
            locale?.let {
                val config = Configuration(appContext.resources.configuration)
                config.setLocale(it)
                appContext.createConfigurationContext(config)
            }
        } ?: appContext
    }
}
