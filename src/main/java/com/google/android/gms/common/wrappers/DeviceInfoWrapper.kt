/*
 * Answers device and package questions for one Context. It reads application and package info
 * through the Context's PackageManager, classifies the running container as watch, instant app, TV
 * or plain app, and decides whether the binder caller is an instant app. Every method reads from
 * the held Context `a` when it is called, so no other state is kept, and the constructor's Int
 * parameter is not stored.
 */
package com.google.android.gms.common.wrappers

import android.app.UiModeManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Binder
import android.os.Build
import android.os.Process
import com.quatador.mobile.analytics.YSNContainer

class DeviceInfoWrapper(
    @JvmField val a: Context,
    i: Int
) {

    @Throws(PackageManager.NameNotFoundException::class)
    fun a(i: Int, s: String): ApplicationInfo {
        // The flags `i` are passed straight through. An unknown package name makes PackageManager
        // throw NameNotFoundException, which reaches the caller.
        return a.packageManager.getApplicationInfo(s, i)
    }

    fun containerType(): YSNContainer.ContainerType {
        val configuration = a.resources.configuration
        // The checks run in a fixed order, so a watch that is also an instant app reports WATCH.
        // Only the type bits of uiMode are compared, after masking.
        if ((configuration.uiMode and Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_WATCH) {
            return YSNContainer.ContainerType.WATCH
        }
        val sdkInt = Build.VERSION.SDK_INT
        // isInstantApp exists only from API O, so older devices skip to the TV check.
        if ((if (sdkInt >= Build.VERSION_CODES.O) a.packageManager.isInstantApp else false)) {
            return YSNContainer.ContainerType.INSTANT_APP
        }
        val systemService = a.getSystemService("uimode") as UiModeManager?
        val isTv = if (systemService != null && systemService.currentModeType == 4) 1 else 0
        return if (isTv != 0) {
            YSNContainer.ContainerType.TV
        } else {
            YSNContainer.ContainerType.APP
        }
    }

    @Throws(PackageManager.NameNotFoundException::class)
    fun c(i: Int, s: String): PackageInfo {
        return a.packageManager.getPackageInfo(s, i)
    }

    /**
    * @return `true` if the caller is an Instant App.
    */
    fun d(): Boolean {
        val callingUid = Binder.getCallingUid()
        // A call from this same process has no foreign caller to look up, so InstantApps decides
        // for this app.
        if (callingUid == Process.myUid()) {
            return com.google.android.gms.common.wrappers.InstantApps.isInstantApp(a)
        }
        
        // For another process, the caller's uid is mapped to a package name. A uid with no name,
        // or a device below O, gives false.
        if (com.google.android.gms.common.util.PlatformVersion.isAtLeastO()) {
            val nameForUid = a.packageManager.getNameForUid(Binder.getCallingUid())
            if (nameForUid != null) {
                return a.packageManager.isInstantApp(nameForUid)
            }
        }
        return false
    }
}
