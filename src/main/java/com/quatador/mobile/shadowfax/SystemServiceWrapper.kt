package com.quatador.mobile.shadowfax

import android.app.NotificationManager

/** The system services that Shadowfax reads. */
interface SystemServiceWrapper {
    fun getNotificationManager(): NotificationManager?
}
