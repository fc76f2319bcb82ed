package com.google.android.material.snackbar

import android.app.Application
import com.quatador.mobile.analytics.AnalyticsManager
import com.quatador.mobile.analytics.AppMetadataKeys
import com.quatador.mobile.analytics.Config
import com.quatador.mobile.analytics.EventProperties

/**
 * The gate of ReactNativeLoad: [a_6] holds its state (its step, `s(trigger)`, is written beside
 * ReactNativeLoad, in `nativeapplifecycle/TriggerGate.kt`). The same shrunk class is the remote
 * config's mail-refresh listener, made with the config manager, and the analytics builder.
 */
class e : com.yahoo.android.yconfig.internal.RequestListener {
    @JvmField
    var a_6: Any? = null

    constructor()

    /** The remote config's mail-refresh listener: [a_6] holds the config manager. */
    constructor(manager: Any?) {
        a_6 = manager
    }

    /**
     * The analytics builder: [a_6] holds the start properties of [AnalyticsManager.start], with the
     * application, the space id and the two flags that the start does not set (not opted out of
     * targeting, no delayed flush).
     */
    constructor(application: Application, spaceId: Long) {
        a_6 = EventProperties(1).apply {
            put(AppMetadataKeys.application, application)
            put(AppMetadataKeys.spaceId, spaceId)
            put(AppMetadataKeys.optOutTargeting, false)
            put(AppMetadataKeys.delayFlush, false)
        }
    }

    /** The builder's flavor. */
    fun u(flavor: Config.Flavor) {
        (a_6 as EventProperties).put(AppMetadataKeys.flavor, flavor.flavor)
    }

    /** Starts the analytics with the properties built. */
    fun B() {
        AnalyticsManager.start(a_6 as EventProperties)
    }

    /** In-app messaging's preference store (its test device flags): [a_6] holds the preferences. */
    fun C(key: String, value: Boolean) {
        (a_6 as android.content.SharedPreferences).edit().putBoolean(key, value).apply()
    }
}
