/*
 * Exposes the static entry points an app calls: reading the session id, turning on ComScore,
 * logging events and setting global parameters. Each one reads or writes shared state in
 * AnalyticsManager's companion or the AnalyticsEventManager singleton. sessionId and logEvent do
 * work only after AnalyticsManager.start has set initialized and the instance; before that
 * sessionId returns null and logEvent does nothing. enableComscore may be called before or after
 * start, because start checks the flag it sets.
 */
package com.quatador.mobile.analytics

import android.util.Log
import com.quatador.mobile.analytics.internal.AnalyticsExecutor

object AnalyticsKt {
    @JvmStatic
    var analyticsReady: Boolean = false

    @JvmStatic
    val sessionId: String?
        get() = if (!AnalyticsManager.Companion.initialized) {
            null
        } else {
            check(AnalyticsManager.Companion.initialized) { "Analytics not initialized!" }
            // Throws if the instance has not been set.
            AnalyticsManager.Companion.instance
            AnalyticsEventManager.getInstance().spaceId.toString()
        }

    @JvmStatic
    fun enableComscore() {
        if (com.google.internal.firebase.inappmessaging.v1.sdkserving.q.b_4 <= 3) {
            Log.d(
                "OathAnalytics",
                "enableComscore: public API called, enabling ComScore"
            )
        }
        // Set before queuing the start so that a later AnalyticsManager.start, which reads this
        // flag, also schedules ComScore if this call comes too early for initComScore to do
        // anything.
        AnalyticsManager.Companion.comScoreEnabled = true
        if (com.google.internal.firebase.inappmessaging.v1.sdkserving.q.b_4 <= 3) {
            Log.d(
                "Analytics.ComScore",
                "enableComscore called"
            )
        }
        // initComScore runs on the analytics executor, not the calling thread. It is synchronized
        // and guarded by comScoreInitialized, so repeated calls start ComScore at most once.
        AnalyticsExecutor.getInstance()
            .execute { AnalyticsManager.initComScore() }
    }

    /**
     * Event logging entry point.
     * Validates inputs then delegates to [AnalyticsManager.sendEvent].
     */
    @JvmStatic
    fun logEvent(
        eventName: String,
        eventType: Config.EventType,
        eventTrigger: Config.EventTrigger,
        eventProperties: EventProperties
    ) {
        // Calls made before start are dropped without any error.
        if (AnalyticsManager.Companion.initialized) {
            if (eventName.isNullOrBlank()) {
                // Invalid event names are dropped; the error is created but not thrown.
                IllegalArgumentException("The given value cannot be null or empty")
                return
            }
            check(AnalyticsManager.Companion.initialized) { "Analytics not initialized!" }
            // Throws if the instance has not been set.
            val instance: AnalyticsManager = AnalyticsManager.Companion.instance
            val resolvedEventType: Config.EventType = if (eventType != null) eventType else Config.EventType.STANDARD
            val resolvedEventTrigger: Config.EventTrigger = if (eventTrigger != null) eventTrigger else Config.EventTrigger.UNCATEGORIZED
            // sendEvent casts entries from eventProperties, so userInteraction, reasonCode and
            // spaceId must already be set or the casts throw.
            AnalyticsManager.sendEvent(
                eventName,
                resolvedEventType,
                resolvedEventTrigger,
                eventProperties
            )
        }
    }

    /**
     * Sets a global parameter that is sent with every event.
     */
    @JvmStatic
    fun setProperty(key: String, value: String) {
        // Unlike logEvent, this does not check initialized. InstallReferrerHandler uses it to
        // store the referrer.
        AnalyticsEventManager.getInstance().setGlobalParam(key, value)
    }
}
