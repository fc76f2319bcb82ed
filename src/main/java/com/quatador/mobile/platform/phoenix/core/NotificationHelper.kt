package com.quatador.mobile.platform.phoenix.core

import android.content.Context
import androidx.core.app.NotificationManagerCompat

/** Takes an account's notification ([NotificationHandler] posts it under the user name) off the tray. */
object NotificationHelper {
    @JvmStatic
    fun clearNotifications(context: Context, username: String?) {
        NotificationManagerCompat.from(context).cancel(username, NotificationHandler.NOTIFICATION_ID)
    }
}
