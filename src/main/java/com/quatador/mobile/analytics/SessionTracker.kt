/*
 * Keeps the last screen view and lifecycle state and uses them to enrich new events.
 * EventStore.dispatch writes these fields while holding the tracker's monitor. createEvent reads
 * them under that same monitor, through attachPreviousScreen and its synchronized blocks, before
 * building an AnalyticsEvent. Values older than 24 hours are not attached, and an
 * invalid-timestamp event is logged instead.
 */
package com.quatador.mobile.analytics

import com.quatador.mobile.analytics.YSNAppLifecycleEventGenerator.LifecycleEvent

class SessionTracker {
    @Volatile
    var previousScreen: String? = null

    @Volatile
    var previousScreenTime: Long = 0

    @Volatile
    var lifecycleEvent: LifecycleEvent? = null

    @Volatile
    var lifecycleTime: Long = 0

    @Volatile
    var lifecycleSeq: Int = 0

    companion object {
        val instanceLock = Any()

        @Volatile
        @JvmField
        var instance: SessionTracker? = null

        /**
         * The volatile field lets the unlocked first check skip the lock once it is set. The
         * second check under instanceLock stops two threads from each creating an instance.
         */
        @JvmStatic
        fun getInstance(): SessionTracker {
            if (instance == null) {
                synchronized(instanceLock) {
                    if (instance == null) {
                        instance = SessionTracker()
                    }
                }
            }
            return instance!!
        }
    }

    /**
     * Adds prsevent and prsevets only when a screen time is set and is at most 24 hours old. For
     * example, a screen seen 25 hours ago gives a diff of 90,000,000 > 86,400,000, so
     * ya_invalid_ts_screen is logged instead.
     */
    @Synchronized
    fun attachPreviousScreen(pp: HashMap<String, Any?>) {
        if (previousScreenTime != 0L && previousScreen != null) {
            val diff = System.currentTimeMillis() - previousScreenTime
            if (diff > 86400000) { // 24 hr
                val analyticsManager = AnalyticsEventManager.getInstance()
                analyticsManager.logEventOfType(
                    "ya_invalid_ts_screen",
                    YSNSnoopy.YSNEventType.STANDARD,
                    analyticsManager.spaceId,
                    false,
                    null,
                    null,
                    3,
                    "OathAnalytics",
                    null,
                    YSNSnoopy.YSNEventTrigger.UNCATEGORIZED,
                    null)
            } else {
                pp["prsevent"] = previousScreen
                pp["prsevets"] = previousScreenTime.toString()
            }
        }
    }

    /**
     * Screen views get previous-screen keys. Lifecycle events also get previous-lifecycle keys and
     * lseq. Other types keep their parameters as given.
     */
    fun createEvent(
            eventType: YSNSnoopy.YSNEventType,
            name: String,
            value: Long,
            parameters: Map<String, Any?>?,
            listeners: List<Any?>?,
            userInteraction: Boolean,
            containerType: String?,
            containerState: String?,
            component: String?,
            sequenceNumber: Long,
            trigger: YSNSnoopy.YSNEventTrigger?
    ): AnalyticsEvent {

        // Copying leaves the caller's map untouched, and a null map becomes an empty one that can
        // take the added keys.
        val analyticsParameters = parameters?.let { HashMap<String, Any?>(it) } ?: HashMap()
        if (eventType == YSNSnoopy.YSNEventType.SCREENVIEW) {
            attachPreviousScreen(analyticsParameters)
        } else if (eventType == YSNSnoopy.YSNEventType.LIFECYCLE) {
            attachPreviousScreen(analyticsParameters)
            synchronized(this) {
                lifecycleEvent?.let {
                    val diff = System.currentTimeMillis() - lifecycleTime
                    if (diff > 86400000) { // 24 hr
                        val analyticsManager = AnalyticsEventManager.getInstance()
                        analyticsManager.logEventOfType(
                                "ya_invalid_ts_lifecycle",
                                YSNSnoopy.YSNEventType.STANDARD,
                                analyticsManager.spaceId,
                                false,
                                null,
                                null,
                                3,
                                "OathAnalytics",
                                null,
                                YSNSnoopy.YSNEventTrigger.UNCATEGORIZED,
                                null)
                    } else {
                        analyticsParameters["prlevent"] = it.toString()
                        analyticsParameters["prlevets"] = lifecycleTime.toString()
                    }
                }
            }
            // The post-increment stores the current count, then advances it, so a fresh tracker
            // gives lseq values of 0, 1, 2.
            synchronized(this) { analyticsParameters["lseq"] = lifecycleSeq++ }
        }

        return AnalyticsEvent(eventType, name, value, analyticsParameters, listeners, userInteraction, containerType,
                containerState, component, sequenceNumber, trigger)
    }
}
