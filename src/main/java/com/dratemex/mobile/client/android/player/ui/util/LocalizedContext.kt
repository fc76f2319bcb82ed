package com.dratemex.mobile.client.android.player.ui.util

import android.content.Context
import android.content.res.Configuration
import java.util.Locale
import landaZo.core.android.preferences.SharedPreferencesManager

/**
 * The conversation SDK's screens' context in the language that the host saved for the SDK; the
 * context itself when none was saved.
 */
object LocalizedContext {
    @JvmStatic
    fun f(context: Context): Context {
        val languageCode = SharedPreferencesManager.getInstance(context)?.getLanguageCode() ?: return context
        val config = Configuration(context.resources.configuration)
        config.setLocale(Locale(languageCode, Locale.getDefault().country))
        return context.createConfigurationContext(config)
    }
}
