// Stand-in for Firebase In-App Messaging's headless internals (not served, see README), under their
// shrunk names, with the members that the app's dispatch class r calls: the display callbacks [p]
// that the SDK hands a display, the collaborators that a [DisplayCallbacksFactory] holds for them
// (impression store [w], schedulers [w0], rate limiter [u0], metrics logger [g0]), the contextual
// trigger manager [b], and the holders [h0] (the triggers' emitter callback) and [l0] (a deferred
// component).
package com.google.firebase.inappmessaging.internal

import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplayCallbacks
import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplayCallbacks.InAppMessagingDismissType
import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplayCallbacks.InAppMessagingErrorReason
import com.google.firebase.inappmessaging.model.Action
import com.google.firebase.inappmessaging.model.InAppMessage

/** The campaigns whose message was shown, by campaign id. */
class w {
    private val shown = LinkedHashSet<String>()

    fun storeImpression(campaignId: String) {
        synchronized(shown) { shown.add(campaignId) }
    }

    fun isImpressed(campaignId: String): Boolean = synchronized(shown) { campaignId in shown }
}

/** Where the SDK runs its work: nothing is scheduled here, the callbacks run on the caller. */
class w0

/** Counts the impressions against a rate limit. */
class u0 {
    @Volatile
    var impressions = 0
        private set

    fun increment(limit: com.google.firebase.inappmessaging.model.b) {
        synchronized(this) { impressions++ }
    }
}

/** The events that the SDK logs about a message, in order. */
class g0 {
    private val events = ArrayList<String>()

    fun log(event: String, message: InAppMessage) {
        synchronized(events) { events.add("$event:${message.campaignMetadata.campaignId}") }
    }
}

/** What a display callback is made of; r reads its fields one by one. */
class DisplayCallbacksFactory(
    @JvmField val a_6: Any?,
    @JvmField val b: Any?,
    @JvmField val c: Any?,
    @JvmField val d: Any?,
    @JvmField val e: Any?,
    @JvmField val f_2: Any?,
    @JvmField val g_2: Any?,
)

/**
 * The callbacks of one shown message: the first impression or click stores the impression and
 * counts it against the rate limit; each report is logged.
 */
class p(
    private val impressionStorage: w,
    private val clock: com.google.firebase.inappmessaging.internal.time.a,
    private val schedulers: w0,
    private val rateLimiter: u0,
    private val rateLimit: com.google.firebase.inappmessaging.model.b,
    private val metricsLogger: g0,
    private val dataCollectionHelper: Any?,
    private val message: InAppMessage,
    private val triggeringEvent: String?,
) : FirebaseInAppMessagingDisplayCallbacks {
    private fun recordImpression() {
        val campaignId = message.campaignMetadata.campaignId
        if (!impressionStorage.isImpressed(campaignId)) {
            impressionStorage.storeImpression(campaignId)
            rateLimiter.increment(rateLimit)
        }
    }

    override fun impressionDetected() {
        recordImpression()
        metricsLogger.log("impression", message)
    }

    override fun messageDismissed(dismissType: InAppMessagingDismissType) {
        metricsLogger.log("dismiss_${dismissType.name.lowercase()}", message)
    }

    override fun messageClicked(action: Action) {
        recordImpression()
        metricsLogger.log("click", message)
    }

    override fun displayErrorEncountered(reason: InAppMessagingErrorReason) {
        metricsLogger.log("error_${reason.name.lowercase()}", message)
    }
}

/** Keeps the analytics events that trigger campaigns, and hands them to its listener. */
class b(@JvmField val c_2: Triggers) {
    /** The event names that the analytics listener watches. */
    class Triggers {
        @Volatile
        var events: Set<String> = emptySet()
            private set

        fun c(events: Set<String>) {
            this.events = events
        }
    }
}

/** Holds the callback through which the programmatic triggers reach the SDK's emitter. */
class h0 {
    @JvmField
    var a: Any? = null
}

/** Holds a component that became available later. */
class l0 {
    @JvmField
    var a: Any? = null
}
