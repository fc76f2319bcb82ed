package com.quatador.mobile.ads.sponsoredmoments.manager

import android.content.Context

/**
 * The manager's setup builds it with the setup context, which it records
 * (as the application context) for the ad unit configs that are read later.
 */
class AdUnitConfigHelper(context: Context) {
    init {
        appContext = context.applicationContext ?: context
    }

    companion object {
        @JvmStatic
        @Volatile
        var appContext: Context? = null
    }
}
