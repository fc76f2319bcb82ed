/*
 * Looks up the notification service from the given context and returns it only when it is a
 * NotificationManager, otherwise null.
 */
package com.quatador.mobile.shadowfax

import android.app.NotificationManager
import android.content.Context

class SystemServiceWrapperImpl(private val context : Context) : SystemServiceWrapper {

    override fun getNotificationManager() : NotificationManager? {
        val notificationService = context.getSystemService(Context.NOTIFICATION_SERVICE)
        if (notificationService is NotificationManager) {
            return notificationService
        }
        return null
    }
}
