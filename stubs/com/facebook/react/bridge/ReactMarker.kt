// Stand-in for React Native's ReactMarker: startup markers passed on to the listeners.
package com.facebook.react.bridge

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Only CONTENT_APPEARED exists here; React Native defines many more markers.
 */
enum class ReactMarkerConstants { CONTENT_APPEARED }

object ReactMarker {
    fun interface MarkerListener {
        fun logMarker(name: ReactMarkerConstants, tag: String?, instanceKey: Int)
    }

    private val listeners = CopyOnWriteArrayList<MarkerListener>()

    @JvmStatic
    fun addListener(listener: MarkerListener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    @JvmStatic
    fun removeListener(listener: MarkerListener) {
        listeners.remove(listener)
    }

    @JvmStatic
    fun logMarker(name: ReactMarkerConstants) {
        listeners.forEach { it.logMarker(name, null, 0) }
    }
}
