/*
 * Handles notifications that arrive as Intents, using the ADM naming in this class. The single
 * instance is created lazily and thread-safely. A message's extras Bundle is turned into JSON by
 * way of a string map and SFXCoreUtils. There is no default filter. A refreshed token is stored in
 * the inherited token property.
 */
package com.quatador.mobile.shadowfax.messaging.notification

import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.quatador.mobile.shadowfax.messaging.util.SFXCoreUtils
import org.json.JSONObject

class SFXADMNotification private constructor(): SFXNotification<Intent>() {

    companion object {
        private const val TAG = "SFXADMNotification"
        @Volatile internal var sInstance: SFXADMNotification? = null

        /**
         * Double-checked locking: the volatile sInstance lets later calls skip the lock, and the
         * second check inside the lock stops two threads from each building an instance.
         */
        @JvmStatic
        fun getInstance(): SFXADMNotification {
            if (sInstance == null) {
                synchronized(SFXADMNotification::class.java) {
                    if (sInstance == null) {
                        sInstance = SFXADMNotification()
                    }
                }
            }
            return sInstance!!
        }
    }

    var isADMAutoIntegration: Boolean = false
        internal set

    /**
     * Property initialisers run before this block, so the value reported here is always false.
     */
    init{
        notifyIntegrationType(isADMAutoIntegration)
    }
    /**
     * Only String values are kept. Bundle.getString returns null for any other type, so those keys
     * are dropped.
     */
    internal fun convertBundleToJson(bundle: Bundle?): JSONObject {
        if (bundle == null) {
            return JSONObject()
        }
        val stringHashMap = HashMap<String, String>()
        for (key in bundle.keySet()) {
            bundle.getString(key)?.let { stringHashMap[key] = it }
        }
        return SFXCoreUtils.convertMapToJson(stringHashMap)
    }

    internal fun doConvertJson(message: Intent): JSONObject? {
        return this.convertToJson(message)
    }


    override fun defaultNotificationFilter(): SFXNotificationFilter<Intent>? {
        return null
    }

    internal fun getDefaultNotificationFilter(): SFXNotificationFilter<Intent>? {
        return defaultNotificationFilter()
    }

    override fun tokenRefreshed(token: String) {
        this.token = token
    }

    /**
     * Returns null when there are no extras or when conversion throws anything. Both cases are
     * logged.
     */
    override fun convertToJson(message: Intent): JSONObject? {
        val extras = message.extras
        if (extras == null) {
            Log.w(TAG, "ADM message doesn't contain extra")
            return null
        }
        return try {
            convertBundleToJson(extras)
        } catch (throwable: Throwable) {
            Log.e(TAG, "Can not parse ADM message")
            null
        }
    }
}
