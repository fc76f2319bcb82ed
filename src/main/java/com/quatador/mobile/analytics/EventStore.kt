/*
 * Holds either a key-value map or a lazily built list of SessionTracker objects, chosen once by
 * the constructor's size argument. get and put need the map form, while dispatch and observers
 * need the list form. A call on the other form fails its cast. dispatch copies screen views and
 * lifecycle changes into each tracker under that tracker's own lock, which is the lock
 * SessionTracker uses when reading them.
 */
package com.quatador.mobile.analytics

import com.quatador.mobile.analytics.YSNAppLifecycleEventGenerator.LifecycleEvent
import com.quatador.mobile.analytics.YSNSnoopy.YSNEventType
import java.util.Locale

abstract class EventStore {
    val storage: Any

    constructor(size: Int) {
        // A size of exactly 1 selects the map; any other value, including 0, selects the list.
        storage = if (size == 1) {
            HashMap<Any?, Any?>()
        } else {
            lazy { mutableListOf<SessionTracker>() }
        }
    }
    /** The trackers that dispatch updates (the list that a size other than 1 stores). */
    val observers: MutableList<SessionTracker>
        get() = (storage as Lazy<MutableList<SessionTracker>>).value

    operator fun get(key: androidx.sqlite.db.StringHolder): Any? {
        return (storage as HashMap<Any?, Any?>)[key.b]
    }

    fun dispatch(event: AnalyticsEvent) {
        for (listener in (storage as Lazy<List<SessionTracker>>).value) {
            if (event.eventType == YSNEventType.SCREENVIEW) {
                val screen = event.eventName
                val now = System.currentTimeMillis()
                synchronized(listener) {
                    listener.previousScreen = screen
                    listener.previousScreenTime = now
                }
            } else if (event.eventType == YSNEventType.LIFECYCLE) {
                // valueOf throws IllegalArgumentException when the uppercased name matches no
                // LifecycleEvent constant.
                val e = LifecycleEvent.valueOf(event.eventName.uppercase(Locale.ENGLISH))
                val now = System.currentTimeMillis()
                synchronized(listener) {
                    listener.lifecycleEvent = e
                    listener.lifecycleTime = now
                }
                // Going inactive zeroes the screen time, so attachPreviousScreen adds no prsevent
                // keys until activation restores it.
                if (event.eventName == LifecycleEvent.APP_INACT.toString()) {
                    synchronized(listener) {
                        listener.previousScreenTime = 0
                    }
                }
                if (event.eventName == LifecycleEvent.APP_ACT.toString()) {
                    val now = System.currentTimeMillis()
                    synchronized(listener) {
                        // A null or blank previous screen leaves the time at 0.
                        if (listener.previousScreenTime == 0.toLong() && listener.previousScreen?.isNotBlank() == true) {
                            listener.previousScreenTime = now
                        }
                    }
                }
            }
        }
    }

    open fun put(key: androidx.sqlite.db.StringHolder, value: Any?): Any? {
        return (storage as HashMap<Any?, Any?>).put(key.b, value)
    }
}
