/*
 * Collects the OS release, the app's version name and code from the package manager, and the
 * device maker and model, at construction time.
 */
package com.yahoo.mobile.client.android.libs.feedback

import android.content.Context
import android.os.Build
import androidx.core.content.pm.PackageInfoCompat

/** The device and app facts that a feedback carries. */
class DeviceInfo(context: Context) {
    val androidVersion: String = "Android " + Build.VERSION.RELEASE
    val appVersionName: String?
    val appVersionCode: Long

    init {
        // Looks up this app's own package with no extra flags.
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        appVersionName = info.versionName
        // The compat call gives the full long version code on every API level, including older
        // ones that have only the int field.
        appVersionCode = PackageInfoCompat.getLongVersionCode(info)
    }

    /**
     * The maker and model are joined by one space.
     */
    fun getDeviceModel(): String = Build.MANUFACTURER + " " + Build.MODEL
}
