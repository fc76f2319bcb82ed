/*
 * Builds string-keyed parameter maps for notification analytics events and hands each one to
 * EventLogger, either as a non-user-interaction event or as a user-interaction event. Most public
 * methods start from event-specific keys, some seeded from ShadowfaxMetaData by
 * addShadowfaxMetadata, then merge the caller's optional parameters (plus custom fields parsed
 * from JSON) in logNotificationEvent or logUserInteractionEvent. The once-a-day permission path
 * runs logNotificationPermissionStatus(Context) to doLogNotificationPermissionStatus on a new
 * thread, then logAndUpdateNotificationPermissionStatus, which asks ShadowfaxUtil whether a report
 * is overdue and, if so, logs through doLogOverallPermission and records a timestamp in
 * ShadowfaxCache.
 */
package com.quatador.mobile.shadowfax

import androidx.annotation.Keep
import android.content.Context
import androidx.annotation.StringDef
import com.google.gson.Gson
import com.yahoo.mobile.client.share.crashmanager.YCrashManager
import androidx.core.app.NotificationManagerCompat

object ShadowfaxAnalytics {

    /**
     * The user granted to receive notification
     */
    const val GRANTED = "2"

    /**
     * The user denied to receive notification
     */
    const val DENIED = "1"

    /**
     * The user dismissed the permission dialog
     */
    const val DISMISSED = "dismissed"

    /**
     * Lint-time check limiting annotated String values to GRANTED or DENIED; with SOURCE retention
     * the annotation is not kept in the compiled classes.
     */
    @StringDef(
        value = [GRANTED, DENIED]
    )
    @Retention(AnnotationRetention.SOURCE)
    annotation class NotificationPermission

    // Internal: Add Shadowfax MetaData to the params map
    private fun addShadowfaxMetadata(
        shadowfaxMetaData: ShadowfaxMetaData?,
        needExtraParams: Boolean
    ): MutableMap<String, String> {
        // A null metadata object leaves this map empty, so the caller's own keys are then the only
        // ones.
        val map: MutableMap<String, String> = mutableMapOf()
        shadowfaxMetaData?.apply {
            map["msg_id"] = rid
            map["msg_type"] = mType
            map["msg_topic"] = mTopic
            // Only the discarded event passes false, so it carries just msg_id, msg_type and
            // msg_topic from the metadata.
            if (needExtraParams) {
                map["publisher_msg_id"] = nid
                map["msg_sent_time"] = pTime
                map["msg_producer"] = mProducer
                map["stest"] = logString
                map["mab_test"] = mMabLog
            }
        }
        return map
    }

    @JvmStatic
    internal fun doLogNotificationPermissionStatus(
        appContext: Context,
        optionalParams: Map<String, String>
    ) {
        // The check and logging run off the caller's thread;
        // logAndUpdateNotificationPermissionStatus catches its own exceptions, so they are
        // reported rather than escaping the thread.
        val thread = Thread {
            logAndUpdateNotificationPermissionStatus(appContext, optionalParams)
        }
        thread.start()
    }

    /**
     * Shadowfax never log [DISMISSED] so we only need to log [GRANTED] or [DENIED]
     */
    @JvmStatic
    internal fun doLogOverallPermission(
        appContext: Context,
        optionalParams: Map<String, String>,
        overallPermission: Boolean
    ) {
        val allParam: MutableMap<String, String> = LinkedHashMap()
        // true maps to "2" and false maps to "1".
        allParam["msg_overall_permission"] = if (overallPermission) GRANTED else DENIED
        logNotificationEvent(
            allParam,
            optionalParams,
            "notification_permission_status"
        )

        // The timestamp is milliseconds as a string and is stored with the permission value only
        // after the event has been logged.
        val timestamp = System.currentTimeMillis().toString()
        ShadowfaxCache.setLastLogNotificationPermissionStatusTimestamp(
            appContext,
            timestamp,
            overallPermission
        )
    }

    @JvmStatic
    internal fun getCurrentNotificationsPermission(nm: NotificationManagerCompat): Boolean {
        return ShadowfaxUtil.currentNotificationsPermission(nm)
    }

    // Internal - Log Once/Day Permission status
    @JvmStatic
    internal fun logAndUpdateNotificationPermissionStatus(
        appContext: Context,
        optionalParams: Map<String, String>
    ) {
        try {
            // 24 × 60 × 60 × 1000 = 86,400,000 ms, which fits in an Int before it is widened to
            // Long.
            val gap: Long = (24 * 60 * 60 * 1000).toLong() // 1 DAY
            val notificationManagerCompat = NotificationManagerCompat.from(appContext)
            val permissionGranted = getCurrentNotificationsPermission(notificationManagerCompat)
            val notificationPermissionStatusOverdue =
                ShadowfaxUtil.notificationPermissionStatusOverdue(
                    appContext, gap, permissionGranted
                )
            // The event is sent only when the helper reports that the gap has passed for the
            // current permission value; otherwise nothing is logged or stored.
            if (notificationPermissionStatusOverdue) {
                doLogOverallPermission(appContext, optionalParams, permissionGranted)
            }
        } catch (e: Throwable) {
            YCrashManager.logHandledException(e)
        }
    }

    @JvmStatic
    fun logAppNotificationPermissionPrepromptDisplayed(
        productSection: String,
        optionalParams: Map<String, String>
    ) {
        val map =
            mutableMapOf(Pair("p_sec", productSection))
        logNotificationEvent(
            map,
            optionalParams,
            "notification_preprompt_displayed"
        )
    }

    @JvmStatic
    fun logAppNotificationPermissionPrepromptResult(
        result: String,
        optionalParams: Map<String, String>
    ) {
        val map = mutableMapOf(Pair("slk", result))
        logUserInteractionEvent(
            map,
            optionalParams,
            "notification_preprompt_result"
        )
    }

    @JvmStatic
    fun logNotificationDiscardedEvent(
        messageText: String?,
        shadowfaxMetaData: ShadowfaxMetaData?,
        errorType: String,
        optionalParams: Map<String, String>
    ) {
        val bundle = addShadowfaxMetadata(shadowfaxMetaData, false)
        // A copy is taken so that the custom fields are never written into the caller's map.
        val newOptParams = optionalParams.toMutableMap()
        appendCustomFields(shadowfaxMetaData, newOptParams)
        // Set after the metadata keys; a caller's optional "error_type" still wins because
        // optional parameters are merged last.
        bundle["error_type"] = errorType
        // A null text is logged as an empty string, so the msg_txt key is always present.
        bundle["msg_txt"] =
            messageText ?: ""
        logNotificationEvent(
            bundle,
            newOptParams,
            "notification_discarded"
        )
    }

    @JvmStatic
    fun logNotificationEngagedEvent(
        messageText: String?,
        shadowfaxMetaData: ShadowfaxMetaData?,
        format: String,
        action: String,
        optionalParams: Map<String, String>
    ) {
        val bundle = addShadowfaxMetadata(shadowfaxMetaData, true)
        val newOptParams = optionalParams.toMutableMap()
        appendCustomFields(shadowfaxMetaData, newOptParams)
        bundle["msg_format"] = format
        bundle["msg_action"] = action
        bundle["msg_txt"] =
            messageText ?: ""
        logUserInteractionEvent(
            bundle,
            newOptParams,
            "notification_engaged"
        )
    }

    private fun logNotificationEvent(
        params: MutableMap<String, String>,
        optionalParams: Map<String, String>,
        eventName: String
    ) {
        // Merged after the built-in keys, so caller values replace them on duplicate keys: a
        // bundle msg_format "big" combined with an optional msg_format "x" is logged as "x".
        if (optionalParams.isNotEmpty()) {
            params.putAll(optionalParams)
        }
        EventLogger.getInstance().logNonUserInteractionEvent(eventName, params)
    }

    @JvmStatic
    fun logNotificationPermissionChanged(
        permissionStatus: Boolean,
        msgTopic: String?,
        optionalParams: Map<String, String>
    ) {
        val chstBundle: MutableMap<String, String> = LinkedHashMap()
        // The msg_topic key is left out entirely when no topic is given.
        msgTopic?.let {
            chstBundle["msg_topic"] = it
        }
        chstBundle["msg_overall_permission"] = if (permissionStatus) GRANTED else DENIED
        logNotificationEvent(
            chstBundle, optionalParams,
            "notification_permission_changed"
        )
    }

    @JvmStatic
    fun logNotificationPermissionDialogDisplayed(optionalParams: Map<String, String>) {
        // The bundle starts as a copy of the optional parameters, so merging them again leaves it
        // unchanged and the event carries exactly the caller's keys.
        val bundle = optionalParams.toMutableMap()
        logNotificationEvent(
            bundle, optionalParams,
            "notification_nativedialog_displayed"
        )
    }

    @JvmStatic
    fun logNotificationPermissionDialogResult(
        result: String,
        optionalParams: Map<String, String>
    ) {
        val bundle: MutableMap<String, String> =
            mutableMapOf(Pair("msg_overall_permission", result))
        logUserInteractionEvent(
            bundle, optionalParams,
            "notification_nativedialog_result"
        )
    }

    /**
     * Logs immediately on the calling thread and, unlike the overdue path, stores no timestamp.
     */
    @Keep
    @JvmStatic
    fun logNotificationPermissionStatus(enabled: Boolean, optionalParams: Map<String, String>) {
        val chstBundle: MutableMap<String, String> = LinkedHashMap()
        chstBundle["msg_overall_permission"] = if (enabled) GRANTED else DENIED
        logNotificationEvent(
            chstBundle, optionalParams,
            "notification_permission_status"
        )
    }

    @JvmStatic
    fun logNotificationReceivedEvent(
        shadowfaxMetaData: ShadowfaxMetaData?,
        format: String,
        optionalParams: Map<String, String>
    ) {
        val bundle = addShadowfaxMetadata(shadowfaxMetaData, true)
        val newOptParams = optionalParams.toMutableMap()
        appendCustomFields(shadowfaxMetaData, newOptParams)
        bundle["msg_format"] = format
        logNotificationEvent(
            bundle,
            newOptParams,
            "shfx_notification_received"
        )
    }

    @JvmStatic
    fun logSilentNotificationReceived(
        shadowfaxMetaData: ShadowfaxMetaData?,
        optionalParams: Map<String, String>
    ) {
        val bundle = addShadowfaxMetadata(shadowfaxMetaData, true)
        val newOptParams = optionalParams.toMutableMap()
        appendCustomFields(shadowfaxMetaData, newOptParams)
        logNotificationEvent(
            bundle,
            newOptParams,
            "silent_notification_received"
        )
    }

    private fun logUserInteractionEvent(
        params: MutableMap<String, String>,
        optionalParams: Map<String, String>,
        eventName: String
    ) {
        // Uses the same merge rule as logNotificationEvent, where caller keys override built-in
        // ones, but sends the result as a user-interaction event.
        if (optionalParams.isNotEmpty()) {
            params.putAll(optionalParams)
        }
        EventLogger.getInstance().logUserInteractionEvent(eventName, params)
    }

    @JvmStatic
    fun logUserNotificationReceivedEvent(
        messageText: String?,
        shadowfaxMetaData: ShadowfaxMetaData?,
        format: String,
        optionalParams: Map<String, String>
    ) {
        val bundle = addShadowfaxMetadata(shadowfaxMetaData, true)
        val newOptParams = optionalParams.toMutableMap()
        appendCustomFields(shadowfaxMetaData, newOptParams)
        bundle["msg_format"] = format
        bundle["msg_txt"] =
            messageText ?: ""
        logNotificationEvent(
            bundle,
            newOptParams,
            "notification_received"
        )
    }

    /**
     * Runs only when metadata and its customFields are non-null; it parses the customField string
     * as a JSON object with Gson and copies its entries into optionMap, replacing keys that are
     * already there.
     */
    internal fun appendCustomFields(
        shadowfaxMetaData: ShadowfaxMetaData?,
        optionMap: MutableMap<String, String>
    ) {
        if (shadowfaxMetaData != null) {
            shadowfaxMetaData.customFields?.let {
                try {
                    val accountJS: String = shadowfaxMetaData.customField
                    // Parse the custom fields JSON into a map
                    val map = Gson().fromJson(
                        accountJS,
                        HashMap<String, String>().javaClass
                    ) as HashMap<String, String>?
                    if (map != null) {
                        optionMap.putAll(map)
                    }
                } catch (ex: Throwable) {
                    println("+++ appendCustomFields(), ex: $ex")
                    YCrashManager.logHandledException(RuntimeException(ex))
                }
            }
        }
    }

    @JvmStatic
    fun logNotificationPermissionStatus(context: Context, optionalParams: Map<String, String>) {
        // The application context, not the given one, is what the background thread keeps.
        val appContext = context.applicationContext
        doLogNotificationPermissionStatus(appContext, optionalParams)
    }
}
