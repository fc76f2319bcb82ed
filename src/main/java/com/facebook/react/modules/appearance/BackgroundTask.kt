/*
 * Runnable that performs one action picked by an integer task type: applying a color scheme,
 * setting the default night mode, walking event logging listeners, or evicting invalid ad cache
 * entries and logging the counts. The string argument carries the scheme, the mode name or the
 * eviction reason.
 */
package com.facebook.react.modules.appearance

import android.util.Log
import androidx.appcompat.app.AppCompatDelegate
import com.quatador.mobile.analytics.AnalyticsManager
import com.yahoo.ynews.taboolaads.TaboolaAdCache

class BackgroundTask(
    private val argument: String,
    private val taskType: Int,
) : java.lang.Runnable {

    /**
     * The extra value is dropped, so this behaves like the primary constructor.
     */
    constructor(argument: String, extra: Any?, taskType: Int) : this(argument, taskType)

    /**
     * Always uses task type 5, and extra and params are dropped.
     */
    constructor(eventName: String, extra: String?, params: Map<*, *>?) : this(eventName, 5)

    override fun run() {
        when (taskType) {
            0 -> AppearanceModule.applyColorScheme(argument)
            1 -> {
                // In AppCompatDelegate, 1 is night off, 2 is night on and -1 follows the system,
                // so "dark" gives 2 and any unknown string gives -1.
                val paramInt = when (argument) {
                    "light" -> 1
                    "dark" -> 2
                    else -> -1
                }
                AppCompatDelegate.setDefaultNightMode(paramInt)
            }

            2,
            3,
            4,
            5 -> {
                // Any registered event logging listener fails the cast to the listener type.
                val h = AnalyticsManager.instance
                for (listener in h.eventLoggingListeners) {
                    throw ClassCastException()
                }
            }

            else -> {
                // Evict cached ads that are no longer valid, then log the outcome.
                val cache = TaboolaAdCache.cloudMessage
                var evicted = 0
                if (cache != null) {
                    // Removing through the iterator lets entries be dropped while the map is being
                    // walked.
                    val iterator = cache.items.entries.iterator()
                    while (iterator.hasNext()) {
                        val entry = iterator.next()
                        if (!cache.isValid(entry.value)) {
                            iterator.remove()
                            cache.onEvicted(entry.value, argument)
                            ++evicted
                        }
                    }
                }
                // The cache is read again here, so a null cache reports zero remaining.
                val remaining = TaboolaAdCache.cloudMessage?.items?.size ?: 0
                val info = "trim reason=" + argument + " evicted=" + evicted + " remaining=" + remaining
                Log.i("TaboolaAds", info)
            }
        }
    }
}
