package com.quatador.mobile.analytics

import android.content.Context

/**
 * The container (app, notification, widget, device kind) that analytics events come from; the
 * type's name is what an event carries as its container type.
 */
class YSNContainer(val context: Context) {
    enum class ContainerType(private val containerType: String) {
        APP("app"),
        NOTIFICATION("notification"),
        WIDGET("widget"),
        WATCH("watch"),
        TV("tv"),
        INSTANT_APP("instant_app"),
        UNKNOWN("unknown");

        override fun toString(): String {
            return containerType
        }
    }
}
