package utils

import android.content.Context
import java.util.Locale
import landaZo.core.android.preferences.SharedPreferencesManager

/** The language of the conversation SDK's screens. */
object LocaleUtils {
    /** The language saved in the SDK's preferences, in the device's region; else the device's locale. */
    @JvmStatic
    fun getLocale(context: Context): Locale =
        SharedPreferencesManager.getInstance(context)?.getLanguageCode()
            ?.let { Locale(it, Locale.getDefault().country) } ?: Locale.getDefault()
}
