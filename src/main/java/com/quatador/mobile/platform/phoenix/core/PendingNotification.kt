package com.quatador.mobile.platform.phoenix.core

import org.json.JSONException
import org.json.JSONObject

/**
 * An account notification (a sign-in request) that waits on its account (attribute
 * "account_pending_notif") until the app is in front: the user, the page of the request
 * ("path", "channel") and when it was sent ("timestamp", seconds).
 */
class PendingNotification(
    @JvmField val userName: String?,
    @JvmField val path: String?,
    @JvmField val channel: String?,
    @JvmField val timestamp: String?
) {
    companion object {
        @JvmStatic
        @Throws(JSONException::class)
        fun fromJson(json: String): PendingNotification = JSONObject(json).let {
            PendingNotification(it.optString("userName", null), it.optString("path", null),
                it.optString("channel", null), it.optString("timestamp", null))
        }
    }
}
