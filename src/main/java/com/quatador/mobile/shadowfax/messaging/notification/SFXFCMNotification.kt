/*
 * Handles Firebase RemoteMessage notifications through a lazily created single instance. The
 * message's data map is converted to JSON with SFXCoreUtils, and an empty map or a JSONException
 * gives null. There is no default filter, and a refreshed token is stored in the inherited token
 * property.
 */
package com.quatador.mobile.shadowfax.messaging.notification

import android.util.Log
import com.google.firebase.messaging.RemoteMessage
import com.quatador.mobile.shadowfax.messaging.util.SFXCoreUtils
import org.json.JSONException
import org.json.JSONObject

class SFXFCMNotification private constructor(): SFXNotification<RemoteMessage>() {

    companion object {
        private const val TAG = "SFXFCMNotification"
        @Volatile internal var sInstance: SFXFCMNotification? = null

        /**
         * Same double-checked locking as the ADM class: the volatile field plus a second check
         * inside the class lock.
         */
        @JvmStatic
        fun getInstance(): SFXFCMNotification {
            if (sInstance == null) {
                synchronized(SFXFCMNotification::class.java) {
                    if (sInstance == null) {
                        sInstance = SFXFCMNotification()
                    }
                }
            }
            return sInstance!!
        }
    }

    override fun defaultNotificationFilter(): SFXNotificationFilter<RemoteMessage>? {
        return getDefaultNotificationFilter()
    }

    internal fun getDefaultNotificationFilter(): SFXNotificationFilter<RemoteMessage>? {
        return null
    }

    override fun tokenRefreshed(token: String) {
        this.token = token
    }

    fun doConvertJson(message: RemoteMessage): JSONObject? {
        return this.convertToJson(message)
    }

    fun doConvertMapToJson(dataMap: Map<String, String>): JSONObject {
        return SFXCoreUtils.convertMapToJson(dataMap)
    }

    /**
     * Only the data payload is read. A message with an empty data map gives null even if it has
     * other content.
     */
    override fun convertToJson(message: RemoteMessage): JSONObject? {
        val paramMap = message.data
        if (paramMap.isEmpty()) {
            Log.w(TAG, "FCM message doesn't contain data")
            return null
        }
        return try {
            doConvertMapToJson(paramMap)
        } catch (e: JSONException) {
            Log.e(TAG, "Can not parse FCM message")
            null
        }

    }
}
