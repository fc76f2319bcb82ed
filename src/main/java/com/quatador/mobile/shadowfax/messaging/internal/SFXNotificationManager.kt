/*
 * Routes Firebase Cloud Messaging events and values from the notification config JSON to the
 * SFXFCMNotification singleton. A token refresh passes through onFCMTokenRefresh, which skips
 * repeats, and then doFCMTokenUpdate, which records the token and forwards it. latestUpdatedToken
 * and lastTokenUpdateTime are the state shared between these two steps. The two config readers
 * parse the nested ShadowfaxNotificationSettings object, and each returns a fallback when a part
 * is missing.
 */
package com.quatador.mobile.shadowfax.messaging.internal

import android.content.Context
import android.os.Handler
import android.util.Log
import com.google.firebase.messaging.RemoteMessage
import com.quatador.mobile.shadowfax.DefaultChannel
import com.quatador.mobile.shadowfax.messaging.notification.SFXFCMNotification
import org.json.JSONException
import org.json.JSONObject

object SFXNotificationManager {
    private const val TAG = "SFXNotificationManager"

    /**
     * Both accessors lock on this object, the same monitor used by the token refresh and message
     * methods below.
     */
    @set:Synchronized
    @get:Synchronized
    var callbackHandler: Handler? = null
    /**
     * Set when the object is first initialised, so the one-hour condition in onFCMTokenRefresh
     * only becomes true an hour after that moment. It is a public field, so writes from outside
     * bypass the lock.
     */
    @JvmField
    var lastTokenUpdateTime = System.currentTimeMillis()
    /**
     * 1 * 60 * 60 * 1000 = 3,600,000 milliseconds.
     */
    const val WAITING_TIME = 1 * 60 * 60 * 1000 // 1 hour

    /**
     * Holds the last token given to doFCMTokenUpdate and is compared against each incoming token
     * in onFCMTokenRefresh.
     */
    private var latestUpdatedToken: String = ""
    fun onNotifyFCMIntegrationType(isFcmAutoIntegrate: Boolean) =
            SFXFCMNotification.getInstance().notifyIntegrationType(isFcmAutoIntegrate)
    fun onNotifyAppNotificationStatus(isAppNotificationAllowed: Boolean) =
        SFXFCMNotification.getInstance().notifyNotificationStatus(isAppNotificationAllowed)

    @Synchronized
    fun onSFXcmNotificationTriggered(message: RemoteMessage) =
            SFXFCMNotification.getInstance().notificationReceived(message)

    @Synchronized
    internal fun onFCMTokenRefresh(token: String) {
        val currentTime = getCurrentTime()
        // A new token is always forwarded. The same token is forwarded only once the window has
        // passed. For example, with the last update at 0, a repeat at 3,599,999 is skipped and a
        // repeat at 3,600,000 goes through.
        if (latestUpdatedToken != token || currentTime - lastTokenUpdateTime >= WAITING_TIME) {
            // The timestamp is written before the update, under the same lock as the check, so
            // concurrent calls with the same new token are seen one at a time.
            lastTokenUpdateTime = currentTime
            doFCMTokenUpdate(token)
        }

    }

    /**
     * Calling this directly skips the repeat check and leaves lastTokenUpdateTime unchanged.
     * Calling it from onFCMTokenRefresh re-enters the same monitor, which is allowed.
     */
    @Synchronized
    internal fun doFCMTokenUpdate(token: String) {
        latestUpdatedToken = token
        SFXFCMNotification.getInstance().tokenRefreshed(token)
        SFXFCMNotification.getInstance().notifyTokenRefresh(token)
    }

    private const val SHADOWFAX_NOTIFICATION_SETTING_KEY = "ShadowfaxNotificationSettings"
    private const val DEFAULT_CHANNEL_KEY = "DefaultChannel"
    private const val FCM_KEY = "FCM"
    private const val INTEGRATION_TYPE_KEY = "autoIntegration"
    const val DEFAULT_CONFIG_JSON = "shadowfaxNotificationConfig.json"

    /**
     * Returns null when configJson is null, or when either nested object is absent, because
     * getJSONObject then throws and the error is logged. Once both objects exist, missing fields
     * take the defaults given below.
     */
    fun getDefaultChannelFromConfigJson(context: Context, configJson: JSONObject?): DefaultChannel? {
        var defaultChannel: DefaultChannel? = null
        if (configJson != null) {
            try {
                val notificationSettings = configJson.getJSONObject(SHADOWFAX_NOTIFICATION_SETTING_KEY)
                val defaultChannelSettings = notificationSettings.getJSONObject(DEFAULT_CHANNEL_KEY)
                val id = defaultChannelSettings.optString("id", "sdfx.psa_default_channel")
                val name = defaultChannelSettings.optString("name", "General")
                val desc = defaultChannelSettings.optString("desc", "")
                val importance = defaultChannelSettings.optString("importance", "IMPORTANCE_DEFAULT")
                defaultChannel = DefaultChannel(id, name, desc, importance)
            } catch (e: JSONException) {
                Log.e(TAG, e.toString())
            }

        }
        return defaultChannel
    }

    /**
     * Starts as true, and any JSONException keeps that value. This covers a missing settings or
     * FCM object, and a missing or non-boolean autoIntegration value.
     */
    fun isFCMAutoIntegration(context: Context, configJson: JSONObject?): Boolean {
        var isAutoIntegration = true
        if (configJson != null) {
            try {
                val notificationSettings = configJson.getJSONObject(SHADOWFAX_NOTIFICATION_SETTING_KEY)
                if (notificationSettings != null) {
                    val fcmSettings = notificationSettings.getJSONObject(FCM_KEY)
                    if (fcmSettings != null) isAutoIntegration = fcmSettings.getBoolean(INTEGRATION_TYPE_KEY)
                }
            } catch (e: JSONException) {
            }

        }
        return isAutoIntegration
    }

    /**
     * onFCMTokenRefresh reads the clock only through this method.
     */
    internal fun getCurrentTime(): Long {
        return System.currentTimeMillis()
    }

}
