package com.quatador.mobile.platform.phoenix.core

import android.content.Context
import org.json.JSONException

/**
 * Takes an account push (topic "auth"): its "data" entry is the notification, which waits on its
 * account (see [PendingNotification]) and is shown in the tray.
 */
internal class PushNotificationHandler(private val notificationManager: NotificationManagerShadowfax) {

    fun handle(context: Context, data: Map<String, String>) {
        val json = data["data"] ?: return
        val notification = try {
            PendingNotification.fromJson(json)
        } catch (e: JSONException) {
            Analytics.getInstance().trackError("phnx_account_push_parse_failure", e.message)
            return
        }
        val account = (AuthManager.getInstance(context) as AuthManager).getAccount(notification.userName) ?: return
        account.setAttribute("account_pending_notif", json)
        notificationManager.handler.show(account.username, notification)
    }
}
