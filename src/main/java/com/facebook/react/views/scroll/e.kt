package com.facebook.react.views.scroll

import com.quatador.mobile.analytics.AppLifecycleEventGenerator

/**
 * The app's own task under a shrunk name in React Native's package: runs one job of the object it
 * holds, chosen by kind. Kind 22 is the analytics' delayed background: posted when the last
 * activity pauses (and removed when one resumes in time), it reports the app inactive and lets the
 * next resume start a new session.
 */
class e(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            22 -> {
                val generator = target as AppLifecycleEventGenerator
                generator.pendingForegroundEvent = true
                generator.sendAppInactiveEvent()
            }
        }
    }
}
