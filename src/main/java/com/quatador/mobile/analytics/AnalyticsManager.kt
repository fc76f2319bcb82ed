/*
 * Holds the SDK's shared state in a companion object and drives startup. start reads app metadata
 * into the AnalyticsEventManager singleton and wires up the session tracker, the forwarding store,
 * install referrer retrieval and lifecycle tracking. It then creates the AnalyticsManager instance
 * and sets initialized. Events come from AnalyticsKt.logEvent into sendEvent, which unpacks
 * EventProperties, logs through AnalyticsEventManager and then queues listener dispatch on the
 * executor. initComScore needs both the instance with its application and the comScoreEnabled
 * flag, so start, AnalyticsKt.enableComscore and ComScoreConsentManager may each trigger it.
 */
package com.quatador.mobile.analytics

import android.app.Application
import android.content.Context
import android.os.Looper
import android.util.Log
import com.quatador.mobile.analytics.internal.AnalyticsExecutor
import com.quatador.mobile.privacy.PrivacyMapProvider
import com.yahoo.mobile.client.android.snoopy.util.SnoopyUtils
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.ExecutorService

/**
 * start fills in application and executor on the instance, and initComScore sets consentManager.
 */
class AnalyticsManager : PrivacyMapProvider {
    var consentManager: ComScoreConsentManager? = null
    var executor: ExecutorService? = null
    var executorService: ExecutorService? = null
    val eventLoggingListeners = ArrayList<Any>()
    var listener: com.google.android.exoplayer2.source.hls.k? = null
    var application: Application? = null

    /**
     * Returns a new empty map on every call, so this provider contributes no privacy values.
     */
    override fun getValues(): HashMap<String, String> {
        return HashMap()
    }

    companion object {
        /**
         * Assigned inside start after the core setup. Any read before that throws
         * UninitializedPropertyAccessException, which is why initComScore checks isInitialized
         * first.
         */
        lateinit var instance: AnalyticsManager

        /** The SDK's started state, which [OathAnalytics] reads as well. */
        @JvmField
        var initialized = false

        /**
         * Volatile because initComScore writes it on the executor while ComScoreConsentManager
         * reads it without taking the initComScore lock.
         */
        @Volatile
        var comScoreInitialized = false

        /** Set to `true` via the public [AnalyticsKt.enableComscore] API. disabled until then.  */
        @Volatile
        var comScoreEnabled = false

        /**
         * Starts ComScore once (run on the analytics executor): the publisher client that
         * [ComScoreConsentManager] keeps up to date, with the consent signal as a persistent label,
         * and that manager listening for consent changes. Nothing starts before the application is
         * known.
         */
        @Synchronized
        fun initComScore() {
            // This may run on the executor before start has assigned the instance. Returning here
            // avoids the lateinit exception, and start queues this method again once the instance
            // exists, if comScoreEnabled is set.
            if (!::instance.isInitialized) {
                return
            }
            val context = instance.application
            // The flag makes repeat calls do nothing. A null application means the instance has
            // none to start ComScore with.
            if (comScoreInitialized || context == null) {
                return
            }
            val consentManager = ComScoreConsentManager(context)
            // The consent signal, "0" or "1", is read once here as the starting cs_ucfr label.
            // Later consent changes are pushed by the consent manager's onConsentRecordChanged.
            val publisher = com.comscore.PublisherConfiguration.Builder()
                .publisherId("YOUR_COMSCORE_PUBLISHER_ID")
                .persistentLabels(mapOf("cs_ucfr" to consentManager.consentSignal()))
                .build()
            com.comscore.Analytics.getConfiguration().addClient(publisher)
            com.comscore.Analytics.start(context)
            instance.consentManager = consentManager
            // Set last, so the flag is only true once every step above has returned.
            comScoreInitialized = true
        }

        fun sendEvent(
            eventName: String,
            eventType: Config.EventType,
            eventTrigger: Config.EventTrigger,
            eventProperties: EventProperties
        ) {
            // These three casts throw if userInteraction, reasonCode or spaceId is missing or of
            // another type. sdkName, linkedViews, timedEventId, customParams and
            // intentionalUserAction may be absent and pass on as null. spaceId accepts any Number,
            // so an Int 5 becomes 5L.
            val isOptedOut = eventProperties.get(AnalyticsKeys.userInteraction) as Boolean
            val reasonCode = eventProperties.get(AnalyticsKeys.reasonCode) as Config.ReasonCode
            val spaceId = (eventProperties.get(AnalyticsKeys.spaceId) as Number).toLong()
            var sdkName = eventProperties.get(AnalyticsKeys.sdkName) as String?
            var linkedViews = eventProperties.get(AnalyticsKeys.linkedViews) as List<Any>?
            var id = eventProperties.get(AnalyticsKeys.timedEventId) as String?
            var map = eventProperties.get(AnalyticsKeys.customParams) as Map<String, Any>?
            var isIntentionalUserAction = eventProperties.get(AnalyticsKeys.intentionalUserAction) as Boolean?
            AnalyticsEventManager.getInstance().logEventOfType(
                eventName,
                eventType.eventType,
                spaceId,
                isOptedOut,
                map,
                linkedViews,
                reasonCode.value,
                sdkName,
                id,
                eventTrigger.eventTrigger,
                isIntentionalUserAction
            )
            // After the core logging, the same values go to dispatchEvent; the timed event id and
            // the intentional user action flag are not passed on.
            dispatchEvent(
                eventName,
                eventType,
                spaceId,
                isOptedOut,
                map,
                linkedViews,
                reasonCode,
                sdkName,
                eventTrigger
            )
        }

        fun dispatchEvent(
            eventName: String,
            eventType: Config.EventType,
            spaceId: Long,
            isOptedOut: Boolean,
            customParams: Map<String, Any?>?,
            linkedViews: List<*>?,
            reasonCode: Config.ReasonCode?,
            sdkName: String?,
            eventTrigger: Config.EventTrigger
        ) {
            // Does nothing until start has given the instance an executor. Because instance is
            // lateinit, a call before start throws here.
            if (instance.executor != null) {
                var managedCopy: Map<String, Any?>? = null
                if (customParams != null) {
                    synchronized(customParams) {
                        managedCopy = customParams.toMap()
                    }
                }
                // Listener work is queued on the executor so it does not run on the caller's
                // thread.
                instance.executor?.execute { notifyEventLoggingListeners() }
            }
        }

        /**
         * Hands an event or a parameter change on to the registered event logging listeners, on the
         * executor (kind 11 of the shrunk dispatch class `media3.session.f` and kinds 2 to 5 of
         * `react.modules.appearance.BackgroundTask`, moved here): none is registered in this
         * version, and one of another type fails its cast.
         */
        fun notifyEventLoggingListeners() {
            val iterator = instance.eventLoggingListeners.iterator()
            if (iterator.hasNext()) {
                checkNotNull(iterator.next())
                throw ClassCastException()
            }
        }

        fun start(eventProperties: EventProperties) {
            val snoopy = AnalyticsEventManager.getInstance()
            // Locking the AnalyticsEventManager singleton and checking its initialized flag means
            // that, once a start completes, later calls return at once, even from other threads.
            synchronized(snoopy) {
                if (snoopy.initialized) {
                    return
                }
                // Each metadata cast throws if its key is missing or holds another type.
                val application = eventProperties.get(AppMetadataKeys.application) as Application
                snoopy.spaceId = (eventProperties.get(AppMetadataKeys.spaceId) as Number).toLong()
                snoopy.environment = eventProperties.get(AppMetadataKeys.environment) as YSNSnoopy.YSNEnvironment
                snoopy.flavor = eventProperties.get(AppMetadataKeys.flavor) as YSNSnoopy.YSNFlavor
                snoopy.loggingEnabled = eventProperties.get(AppMetadataKeys.location) as Boolean
                eventProperties.get(AppMetadataKeys.optOutTargeting) as Boolean
                snoopy.logLevel = eventProperties.get(AppMetadataKeys.logLevel) as YSNSnoopy.YSNLogLevel
                snoopy.enabled = eventProperties.get(AppMetadataKeys.delayFlush) as Boolean
                snoopy.listeners = ArrayList()
                val applicationContext = application.applicationContext
                // start must run on the main thread. Otherwise the problem is reported through
                // SnoopyUtils and start returns before initialized is set. The metadata fields
                // above stay written, and a later call on the main thread can finish the setup.
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    SnoopyUtils.logException(
                        IllegalStateException("Start method not called on Main thread!"),
                        snoopy.environment!!
                    )
                    return
                }
                // Double-checked creation under SessionTracker's lock, so concurrent callers share
                // one tracker.
                if (SessionTracker.instance == null) {
                    synchronized(SessionTracker.instanceLock) {
                        if (SessionTracker.instance == null) {
                            SessionTracker.instance = SessionTracker()
                        }
                    }
                }
                val observer = SessionTracker.instance!!
                snoopy.observers.add(observer)
                val logger = YI13NForwardingStore(
                    application,
                    applicationContext,
                    snoopy.spaceId,
                    snoopy.environment!!,
                    snoopy.loggingEnabled,
                    snoopy.logLevel,
                    snoopy.enabled
                )
                logger.setParam("flavor", snoopy.flavor.toString())
                snoopy.listeners?.add(logger)
                InstallReferrerRetriever(applicationContext, snoopy.listeners, snoopy.environment!!, snoopy.logLevel)
                // Set before the remaining steps, so any later start call returns at the check
                // above even if a step below throws.
                snoopy.initialized = true
                // The facade that AnalyticsKt, the lifecycle events and the ComScore start read
                // starts with the core: the application, and the analytics executor that hands
                // events on.
                instance = AnalyticsManager().apply {
                    this.application = application
                    executor = AnalyticsExecutor.getInstance()
                }
                initialized = true
                // Covers enableComscore having been called before start, when its own queued
                // initComScore found no instance and returned.
                if (comScoreEnabled) {
                    instance.executor?.execute { initComScore() }
                }
                snoopy.flushBatches()
                val tracker = AppLifecycleEventGenerator(snoopy.listeners!!, applicationContext, snoopy.logLevel)
                snoopy.contextProvider = tracker
                application.registerActivityLifecycleCallbacks(ActivityLifecycleObserver(tracker))
                snoopy.contextProvider!!.sendAppStartEvent()
                if (com.google.internal.firebase.inappmessaging.v1.sdkserving.q.b_4 <= 3) {
                    Log.d("\$NPY", "Start method of \$NPY called")
                }
                val sharedPreferences = applicationContext.getSharedPreferences(
                    "com.yahoo.mobile.client.android.snoopy.partner",
                    Context.MODE_PRIVATE
                )
                if (sharedPreferences == null) {
                    return
                }
                // Picks up a referrer that InstallReferrerHandler.saveInstallReferrer saved in an
                // earlier run, under the same file and key, and makes it a global parameter.
                val referrer = sharedPreferences.getString("INSTALL_REFERRER", null)
                if (referrer != null) {
                    AnalyticsEventManager.getInstance().setGlobalParam("referrer", referrer)
                }
            }
        }
    }
}
