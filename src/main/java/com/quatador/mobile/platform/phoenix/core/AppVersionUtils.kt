package com.quatador.mobile.platform.phoenix.core

import android.content.Context
import android.net.Uri

/**
 * Adds the app's and the sign-in SDK's names and versions to the sign-in server's URLs and
 * request parameters: appsrc and appsrcv (the app's package and version name), src and srcv
 * (the SDK).
 */
class AppVersionUtils(private val builder: Uri.Builder) {

    fun appendVersion(context: Context): Uri.Builder {
        versionInfo(context).forEach { (key, value) -> builder.appendQueryParameter(key, value) }
        return builder
    }

    companion object {
        const val SDK_NAME = "androidphnx"
        const val SDK_VERSION = "9.0.0"

        @JvmStatic
        fun addVersionInfo(context: Context, params: MutableMap<String, String>) {
            params.putAll(versionInfo(context))
        }

        /** The parameters as an application/x-www-form-urlencoded body. */
        @JvmStatic
        fun toQueryString(params: Map<String, String?>): String =
            params.entries.joinToString("&") { (key, value) ->
                java.net.URLEncoder.encode(key, "UTF-8") + "=" + java.net.URLEncoder.encode(value ?: "", "UTF-8")
            }

        private fun versionInfo(context: Context): Map<String, String> {
            val versionName = try {
                context.packageManager.getPackageInfo(context.packageName, 0).versionName
            } catch (e: Exception) {
                null
            }
            return linkedMapOf(
                "appsrc" to context.packageName,
                "appsrcv" to (versionName ?: ""),
                "src" to SDK_NAME,
                "srcv" to SDK_VERSION
            )
        }
    }
}
