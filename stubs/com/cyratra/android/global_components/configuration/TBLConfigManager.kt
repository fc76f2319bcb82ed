// Stand-in for the content-recommendation SDK's configuration manager (see Taboola.kt). The SDK's
// configuration comes from its ad server, which is not rebuilt: no configuration arrives, so the
// subscribers wait and every value is its default.
package com.cyratra.android.global_components.configuration

import com.cyratra.android.global_components.TBLOnReadyListener
import org.json.JSONObject

class TBLConfigManager {
    private val configuration = JSONObject()
    private val subscribers = LinkedHashSet<TBLOnReadyListener>()

    fun subscribeToConfigurationChanges(listener: TBLOnReadyListener) {
        synchronized(subscribers) { subscribers.add(listener) }
    }

    fun unsubscribeFromConfigurationChanges(listener: TBLOnReadyListener) {
        synchronized(subscribers) { subscribers.remove(listener) }
    }

    /** The configuration's value for [key] when it holds one of the default's type, else [defaultValue]. */
    @Suppress("UNCHECKED_CAST")
    fun <T> getConfigValue(key: String, defaultValue: T): T {
        val value = configuration.opt(key) ?: return defaultValue
        return if (defaultValue == null || defaultValue!!::class.javaObjectType.isInstance(value)) value as T else defaultValue
    }

    /** An int value that the configuration may hold as a double; [defaultValue] when it holds no number. */
    fun getConfigIntValueWithDoubleFallback(key: String, defaultValue: Int): Int =
        (configuration.opt(key) as? Number)?.toInt() ?: defaultValue

    fun getGlobalValue(key: String, defaultValue: String?): String? = configuration.optString(key, defaultValue)

    fun getConfiguration(): JSONObject = configuration

    /** No configuration has been received, so those who need one wait for it. */
    fun shouldWaitForConfiguration(): Boolean = true
}
