/*
 * Builds a user-agent string from the app's own package name and version plus device build
 * details. Each lookup goes through getPackageInfo, which returns null on any failure, so callers
 * fall back to defaults.
 */
package com.quatador.mobile.shadowfax

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build

object UserAgentUtil {
    private const val TAG = "UserAgentUtil"
    internal const val UNKNOWN_VERSION = "Unknown"

    fun getPackageManger(context: Context): PackageManager {
        return context.packageManager
    }

    @SuppressLint("NewApi")
    fun getPackageInfo(context: Context): PackageInfo? {
        val packageName = context.packageName
        return try {
            val packageManager: PackageManager = getPackageManger(context)
            // On Android 13 (TIRAMISU) and later the PackageInfoFlags overload is used, while
            // older versions take plain int flags. Zero asks for no extra data.
            val packageInfo: PackageInfo = if (ShadowfaxUtil.BuildVersionSDK_INT() >= Build.VERSION_CODES.TIRAMISU) {
                packageManager.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(0))
            } else {
                packageManager.getPackageInfo(packageName, 0)
            }
            packageInfo
        } catch (e: Throwable) {
            null
        }
    }

    fun getPackageName(context: Context): String {
        val packageInfo = getPackageInfo(context)
        return packageInfo?.packageName ?: ""
    }

    fun getPackageVersion(context: Context): String{
        val packageInfo = getPackageInfo(context)
        return packageInfo?.versionName ?: UNKNOWN_VERSION
    }

    fun getUserAgent(context: Context): String {
        val pkgName = getPackageName(context)
        val pkgVersion = getPackageVersion(context)
        // For example, package "com.example.app" at version "1.2" on SDK 34 gives
        // "com.example.app/1.2 okhttp/4.10.0  Android/34; model; brand", with two spaces before
        // Android.
        return "$pkgName/$pkgVersion okhttp/4.10.0 " +
                " Android/${Build.VERSION.SDK_INT}; ${Build.MODEL}; ${Build.BRAND}"
    }
}
