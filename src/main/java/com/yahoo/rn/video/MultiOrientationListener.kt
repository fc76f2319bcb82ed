package com.yahoo.rn.video

import android.content.Context
import android.database.ContentObserver
import android.os.Handler
import android.os.Looper
import android.provider.Settings

/**
 * The module's hardware volume observation: while a module is registered, each change of the system sound settings, as a volume key
 * makes it, goes to JavaScript as onHardwareVolumeChange.
 */
internal object MultiOrientationListener {
    private var observer: ContentObserver? = null
    private var context: Context? = null
    private var module: YahooVideoModule? = null

    /** Observes for [module]; a module registered before stops being told. */
    fun register(module: YahooVideoModule) {
        unregister()
        val context = module.appContext.reactContext ?: return
        val observer = object : ContentObserver(Handler(Looper.getMainLooper())) {
            override fun onChange(selfChange: Boolean) {
                module.sendEvent("onHardwareVolumeChange", emptyMap())
            }
        }
        context.contentResolver.registerContentObserver(Settings.System.CONTENT_URI, true, observer)
        this.observer = observer
        this.context = context
        this.module = module
    }

    /** Stops observing; with [module], only if that module is the one registered (its OnDestroy). */
    fun unregister(module: YahooVideoModule? = null) {
        if (module != null && module !== this.module) return
        observer?.let { context?.contentResolver?.unregisterContentObserver(it) }
        observer = null
        context = null
        this.module = null
    }
}
