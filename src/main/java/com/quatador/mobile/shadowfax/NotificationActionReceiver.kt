package com.quatador.mobile.shadowfax

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/** Receives the SDK notification's delete action and hands it to [PsaNotificationActionHandler]. */
class NotificationActionReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        PsaNotificationActionHandler.handleNotification(context.applicationContext, intent)
    }
}
