/*
 * Looks up this app's own services that handle the Firebase messaging event, including disabled
 * ones. Those in the shadowfax package are switched on or off to match shouldEnable.
 */
package com.quatador.mobile.shadowfax

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager

/**
 * Enables (automatic FCM integration) or disables (the app forwards messages itself) the SDK's own
 * Firebase messaging services that the app declares.
 */
internal class SetupReceiversRunnable(
    private val shouldEnable: Boolean,
    private val context: Context
) : Runnable {
    override fun run() {
        val pm = context.packageManager
        val query = Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.packageName)
        // Without this flag, services already disabled would not be found, and a later enable
        // would change nothing.
        val services = pm.queryIntentServices(query, PackageManager.MATCH_DISABLED_COMPONENTS)
        val state = if (shouldEnable) PackageManager.COMPONENT_ENABLED_STATE_ENABLED
        else PackageManager.COMPONENT_ENABLED_STATE_DISABLED
        for (info in services) {
            val name = info.serviceInfo?.name ?: continue
            // Services of the app or of other libraries that handle the same event are left
            // untouched.
            if (!name.startsWith("com.quatador.mobile.shadowfax.")) continue
            // DONT_KILL_APP keeps the running process alive while the component state changes.
            pm.setComponentEnabledSetting(
                ComponentName(context.packageName, name), state, PackageManager.DONT_KILL_APP
            )
        }
    }
}
