/*
 * Sends analytics events and telemetry through the OathAnalytics library. Each public log method
 * takes the caller's params map, or a new empty one if it is null, and adds the SDK version to it.
 * The event methods may also add an mab_event flag, then wrap the params in an EventParamMap with
 * the current tracking SDK name and a user-interaction flag. OathAnalyticsProxy prints the params
 * in debug builds and forwards the call. The companion holds state shared by all callers: the
 * lazily created singleton, and the auto/manual mode that sets the SDK name stamped on every
 * event.
 */
package com.quatador.mobile.shadowfax

import com.quatador.mobile.analytics.EventParamMap
import com.quatador.mobile.analytics.OathAnalytics
import vendor.analytics.sdk.core.EventCategory
import vendor.analytics.sdk.core.EventParams
import vendor.analytics.sdk.core.EventScope
import vendor.analytics.sdk.core.options.TelemetryOptions
import android.util.Log
import com.quatador.mobile.shadowfax.ShadowfaxUtil.BuildConfig_DEBUG

/**
 * The constructor is private, so instances come only from getInstance().
 */
class EventLogger private constructor() {
    /**
     * Every analytics call made by this instance goes through this proxy.
     */
    @JvmField
    val oathAnalyticsProxy: OathAnalyticsProxy = OathAnalyticsProxy()
    /*
     * Logs an event that did not come from a user interaction.
     * params - dictionary of string: string key/value params to log
     */
    fun logNonUserInteractionEvent(eventName: String, customParams: MutableMap<String, String>?) {
        // A non-null caller map is the same object, so the keys added below are written into the
        // caller's map; any caller value for sdk_ver is overwritten.
        val params = customParams ?: mutableMapOf()
        params[TRACKING_KEY_SDK_VERSION] = TRACKING_PARAM_SDK_VERSION
        val mabTest = params["mab_test"]
        // Non-user events always pass true, so a non-empty mab_test gets mab_event "0". For
        // example, mab_test="B" adds mab_event="0", while an empty or missing mab_test adds
        // nothing.
        updateParamsForMabEvent(true,mabTest != null && mabTest.isNotEmpty(),params)
        val eventParams: EventParamMap = EventParamMap.withDefaults()
        // trackingSDKName is read at each call, so it reflects the most recent setIsAutoMde.
        eventParams.sdkName(trackingSDKName)
        eventParams.customParams(params)
        eventParams.userInteraction(false)
        oathAnalyticsProxy.logEvent(eventName, eventParams)
    }

    /*
     * Trigger a telemetry data collection.
     * url - URL that needs to be logged to telemetry
     * httpStatus - http status of the URL
     * params - dictionary of string: string key/value params to log to telemetry
     */
    fun logTelemetryEvent(
        eventName: String, url: String, durationInMillis: Long,
        httpStatus: Int,
        customParams: MutableMap<String, String>?
    ) {
        // Telemetry skips the mab_event handling and the EventParamMap wrapper; only the version
        // key is added.
        val params = customParams ?: mutableMapOf()
        params[TRACKING_KEY_SDK_VERSION] = TRACKING_PARAM_SDK_VERSION
        oathAnalyticsProxy.logTelemetry(eventName, url, durationInMillis, httpStatus, params);
    }

    /**
     * Logs an event that came from a user interaction
     * params - dictionary of string: string key/value params to log
     */
    fun logUserInteractionEvent(eventName: String, customParams: MutableMap<String, String>?) {
        val params = customParams ?: mutableMapOf()
        params[TRACKING_KEY_SDK_VERSION] = TRACKING_PARAM_SDK_VERSION
        val msgAction = params["msg_action"]
        // mab_event "1" is considered only for a present msg_action other than "dismissed" or
        // "clear". For example, msg_action="opened" with mab_test="A" adds mab_event="1";
        // msg_action="clear", or no msg_action, leaves params without it.
        if(msgAction != null && msgAction != "dismissed" && msgAction != "clear") {
            val mabTest = params["mab_test"]
            updateParamsForMabEvent(false,mabTest != null && mabTest.isNotEmpty(),params)
        }
        val eventParams: EventParamMap = EventParamMap.withDefaults()
        eventParams.sdkName(trackingSDKName)
        eventParams.customParams(params)
        eventParams.userInteraction(true)
        oathAnalyticsProxy.logEvent(eventName, eventParams)
    }

    /**
     * Proxy for simplifying analytics calls. Prints the event params in debug builds before logging.
     */
    class OathAnalyticsProxy {
        /**
         * Every event is sent with scope STANDARD and category UNCATEGORIZED, after the debug
         * print.
         */
        fun logEvent(eventName: String, eventParamMap: EventParamMap) {
            logInDebugBuild(eventName, eventParamMap)

            OathAnalytics.logEvent(
                eventName,
                EventScope.STANDARD,
                EventCategory.UNCATEGORIZED,
                eventParamMap
            )
        }

        /**
         * Pulls the custom params back out of the EventParamMap by their key; the unchecked cast
         * yields null if the key is absent.
         */
        fun logInDebugBuild(eventName: String, eventParamMap: EventParamMap) {
            // Checking the debug flag first means release builds skip the map lookup and cast.
            if (BuildConfig_DEBUG()) {
                logMapInDebugBuild(
                    eventName,
                    eventParamMap[EventParams.CUSTOM_PARAMS] as Map<String, Any>?
                )
            }
        }


        /**
         * Runs only in debug builds. A null map skips the loop, and null values are formatted as
         * empty strings.
         */
        fun logMapInDebugBuild(eventName: String, customParams: Map<String, Any?>?) {
            if (BuildConfig_DEBUG()) {
                // Any exception thrown while formatting, for example by a value's toString, is
                // caught and logged with Log.e, so it never reaches the analytics call that
                // follows.
                try {
                    val context = eventName + customParams.toString() + ": "
                    val o = StringBuilder()
                    customParams?.forEach { (key: String, value: Any?) ->
                        val value2 = value ?: ""
                        o.append("[$key]=$value2\n")
                    }
                } catch (e: Throwable) {
                    Log.e(
                        "shadowfax.EventLogger",
                        "+++ !!! exception in printoout(): $e"
                    )
                }
            }
        }


        /**
         * Prints the params in debug builds, places them under CUSTOM_PARAMS in a
         * TelemetryOptions, and sends them with the event name, URL and HTTP status.
         */
        fun logTelemetry(eventName: String, url: String, durationInMillis: Long, httpStatus: Int, customParams: Map<String, String>) {

            logMapInDebugBuild(eventName, customParams)

            val telemetryParams = TelemetryOptions()
            telemetryParams.put(
                EventParams.CUSTOM_PARAMS,
                customParams as Map<String, Any?>
            )

            OathAnalytics.logTelemetry(
                eventName,
                url,
                httpStatus,
                telemetryParams
            )
        }
    }

    /**
     * These names are plain strings. The other event groups below use an shfx_ prefix, as does one
     * of these.
     */
    object NotificationEvents {
        // notification related events
        const val SILENT_NOTIFICATION_RECEIVED = "silent_notification_received"
        const val NOTIFICATION_RECEIVED = "notification_received"
        const val SHFX_NOTIFICATION_RECEIVED = "shfx_notification_received"
        const val NOTIFICATION_ENGAGED = "notification_engaged"
        const val NOTIFICATION_DISCARDED = "notification_discarded"
        const val NOTIFICATION_PERMISSION_CHANGED = "notification_permission_changed"
        const val NOTIFICATION_PERMISSION_STATUS = "notification_permission_status"
        const val NOTIFICATION_PREPROMPT_DISPLAYED = "notification_preprompt_displayed"
        const val NOTIFICATION_PREPROMPT_RESULT = "notification_preprompt_result"
        const val NOTIFICATION_NATIVEDIALOG_DISPLAYED = "notification_nativedialog_displayed"
        const val NOTIFICATION_NATIVEDIALOG_RESULT = "notification_nativedialog_result"
    }


    /**
     * The registration, subscription and association groups each have a success, a failure and a
     * network-failure event name.
     */
    object RegistrationEvents {
        // registration related events
        const val EVENT_REGISTRATION_SUCCESS = "shfx_registration_success"
        const val EVENT_REGISTRATION_FAILURE = "shfx_registration_failure"
        const val EVENT_REGISTRATION_NETWORK_FAILURE = "shfx_registration_network_failure"
    }

    object SubscriptionEvents {
        // subscription related events
        const val EVENT_SUBSCRIPTION_SUCCESS = "shfx_subscription_success"
        const val EVENT_SUBSCRIPTION_FAILURE = "shfx_subscription_failure"
        const val EVENT_SUBSCRIPTION_NETWORK_FAILURE = "shfx_subscription_network_failure"
    }

    object GetSubscriptionsEvents {
        // getSubscription related events
        const val EVENT_GET_SUBSCRIPTIONS_SUCCESS = "shfx_get_subscriptions_success"
        const val EVENT_GET_SUBSCRIPTIONS_FAILURE = "shfx_get_subscriptions_failure"
        const val EVENT_GET_SUBSCRIPTIONS_NETWORK_FAILURE = "shfx_get_subscriptions_network_failure"
    }

    object AssociationEvents {
        // association related events
        const val EVENT_ASSOCIATION_SUCCESS = "shfx_association_success"
        const val EVENT_ASSOCIATION_FAILURE = "shfx_association_failure"
        const val EVENT_ASSOCIATION_NETWORK_FAILURE = "shfx_association_network_failure"
    }

    object GetAssociationsEvents {
        // getAssociation related events
        const val EVENT_GET_ASSOCIATIONS_SUCCESS = "shfx_get_associations_success"
        const val EVENT_GET_ASSOCIATIONS_FAILURE = "shfx_get_associations_failure"
        const val EVENT_GET_ASSOCIATIONS_NETWORK_FAILURE = "shfx_get_associations_network_failure"
    }


    object InternalErrorEvents {
        // Internal log events
        const val EVENT_APP_LIFECYCLE_OBSERVER_REGISTER_FAILURE =
            "shfx_app_lifecycle_observer_register_failure"
    }


    /**
     * Holds state shared across the process: the singleton, the mode flag and the SDK name derived
     * from it.
     */
    companion object {
        /**
         * This is volatile so that a write made under getInstance's lock is visible to other
         * threads.
         */
        @Volatile
        private var sEventLoggerSingleton: EventLogger? = null

        // API errors
        const val ERROR_UNHANDLED = "unhandledError"
        const val ERROR_NOTIFICATION_DATA_ERROR = "notification_data_error"
        const val ERROR_USR_DISABLED_NOTIFICATION = "user_disabled_notification"
        const val ERROR_NOTIFICATION_LIMIT_REACHED = "limit_reached"

        const val EVENT_SDK_INITIALIZED = "shfx_sdk_initialized"

        const val TRACKING_KEY_BCOOKIE_PROVIDER_INIT_TIME = "bcookie_provider_init"

        const val TRACKING_KEY_COLD_START_DISPLAY = "shadowfax_init"

        // Keys for setting the values
        @JvmField
        val TRACKING_KEY_SDK_VERSION = "sdk_ver"
        /**
         * These suffixes are appended to TRACKING_PARAM_SDK_NAME, giving "shadowfax-auto" or
         * "shadowfax-manual".
         */
        const val postfix_auto = "-auto"
        const val postfix_manual = "-manual"

        const val PARAM_KEY_ERROR_TYPE = "error_type"
        const val PARAM_KEY_ERROR_MESSAGE = "s_e_msg"
        const val PARAM_KEY_ERROR_CODE = "s_e_code"
        const val PARAM_KEY_P_SEC = "p_sec"
        const val PARAM_KEY_LOG_STRING = "stest"
        const val PARAM_KEY_SLK = "slk"
        const val PARAM_KEY_APP_PERMISSION = "app_permission"
        const val PARAM_KEY_NOTIFICATION_CANCELLED_COUNT = "notification_cancelled_count"
        const val PARAM_KEY_PUBLISHER_MESSAGE_ID = "publisher_msg_id"

        const val PARAM_KEY_MESSAGE_OVERALL_PERMISSION = "msg_overall_permission"
        const val PARAM_KEY_MESSAGE_TEXT = "msg_txt"
        const val PARAM_KEY_MESSAGE_ACTION = "msg_action"
        const val PARAM_KEY_MESSAGE_ID = "msg_id"
        const val PARAM_KEY_MESSAGE_CHANNEL = "msg_channel"
        const val PARAM_KEY_MESSAGE_TYPE = "msg_type"
        const val PARAM_KEY_MESSAGE_PRODUCER = "msg_producer"
        const val PARAM_KEY_MESSAGE_FORMAT = "msg_format"
        const val PARAM_KEY_MESSAGE_PSA = "msg_shfx_type"
        const val PARAM_KEY_MESSAGE_SENT_TIME = "msg_sent_time"
        const val PARAM_KEY_MESSAGE_TOPIC = "msg_topic"
        const val PARAM_KEY_MESSAGE_MABTEST = "mab_test"
        const val PARAM_KEY_MESSAGE_MABEVENT = "mab_event"
        const val PARAM_KEY_MESSAGE_PSA_VALUE_PREFIX = ""

        const val PERMISSION_ENABLED = "yes"
        const val PERMISSION_DISABLED = "no"

        val TRACKING_PARAM_SDK_NAME = "shadowfax"
        /**
         * Every event and telemetry call stamps this value under sdk_ver.
         */
        private const val TRACKING_PARAM_SDK_VERSION = "10.1.0"


        /**
         * The false default matches the "-manual" default of trackingSDKName. setIsAutoMde is the
         * only code that recomputes the name when the flag changes.
         */
        @JvmField
        var isAutoMode: Boolean = false
        @JvmField
        var trackingSDKName: String = TRACKING_PARAM_SDK_NAME + postfix_manual

        @JvmStatic
        @Synchronized
        fun getInstance(): EventLogger {
            // The method is synchronized, so the check and the creation happen together and
            // concurrent first calls create a single instance.
            if (null == sEventLoggerSingleton) {
                sEventLoggerSingleton = EventLogger()
            }
            return sEventLoggerSingleton!!
        }

        @JvmStatic
        @Synchronized
        fun setIsAutoMde(autoMode: Boolean): String {
            // The name is rebuilt only when the mode actually changes. From the defaults,
            // setIsAutoMde(true) yields "shadowfax-auto", and a repeated call returns it
            // unchanged.
            if (isAutoMode != autoMode) {
                isAutoMode = autoMode
                trackingSDKName = TRACKING_PARAM_SDK_NAME + if (isAutoMode) postfix_auto else postfix_manual
            }

            return trackingSDKName
        }

        @JvmStatic
        internal fun updateParamsForMabEvent(isForNotificationReceived: Boolean, hasMabTest: Boolean, params: MutableMap<String, String>) {
            if(hasMabTest) {
                if (isForNotificationReceived) {
                    params[PARAM_KEY_MESSAGE_MABEVENT] = "0"
                }
                else {
                    params[PARAM_KEY_MESSAGE_MABEVENT] = "1"
                }
            }
        }
    }
}
