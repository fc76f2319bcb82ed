package com.quatador.mobile.platform.phoenix.core

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle

/** The sign-in SDK's settings among the app's manifest meta-data. */
object AppMetadata {
    /** The top-level domain of the sign-in server ("example.com" gives api.login.example.com). */
    const val regionKey = "phoenix_oath_idp_top_level_domain"

    fun getBundle(context: Context): Bundle? = try {
        context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData
    } catch (e: PackageManager.NameNotFoundException) {
        null
    }

    fun getRegion(context: Context, key: String): String? = getBundle(context)?.getString(key)
}
