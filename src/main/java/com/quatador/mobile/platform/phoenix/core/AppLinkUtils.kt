package com.quatador.mobile.platform.phoenix.core

import android.content.Context

/** Whether sign-in comes back through the https app link, and the sign-in SDK's stored flags. */
object AppLinkUtils {
    @JvmField
    val prefs = AppLinkPrefs

    /** The redirect is an https app link when the app names its sign-in server (see [AuthConfig]). */
    @JvmStatic
    fun isUsingAppLink(context: Context): Boolean = AuthConfig(context).redirectUri.startsWith("https://")

    object AppLinkPrefs {
        fun putBoolean(context: Context, key: String, value: Boolean) {
            context.getSharedPreferences("phoenix_preferences", Context.MODE_PRIVATE).edit().putBoolean(key, value).apply()
        }

        fun getBoolean(context: Context, key: String, defaultValue: Boolean): Boolean =
            context.getSharedPreferences("phoenix_preferences", Context.MODE_PRIVATE).getBoolean(key, defaultValue)

        /** A stored string of the sign-in SDK (the DCR client id ...), or null. */
        fun getValue(context: Context, key: String): String? =
            context.getSharedPreferences("phoenix_preferences", Context.MODE_PRIVATE).getString(key, null)

        fun putString(context: Context, key: String, value: String?) {
            context.getSharedPreferences("phoenix_preferences", Context.MODE_PRIVATE).edit().putString(key, value).apply()
        }

        /** Keeps a string (the last current user name ...) in the SDK's cache store. */
        fun putCachedString(context: Context, key: String, value: String?) {
            context.getSharedPreferences("phoenix_cache", Context.MODE_PRIVATE).edit().putString(key, value).apply()
        }
    }
}
