/*
 * Reports whether the active network declares internet capability, before the sponsored moments
 * views load images.
 */
package com.quatador.mobile.ads.sponsoredmoments.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/**
 * Device state that the sponsored moments views check before loading images.
 */
object ScreenUtils {
    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        // No active network or no capabilities gives false; declared internet capability is not a
        // check that the network was validated.
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }
}
