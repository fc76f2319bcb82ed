package com.quatador.mobile.shadowfax.messaging.notification

/** Told of a push service's token, integration type, permission status and messages. */
interface SFXNotificationListener<in T> {
    fun onTokenRefresh(token: String)

    fun onIntegrationTypeUpdate(isAutomatic: Boolean)

    fun onNotificationReceived(message: T)

    fun onAppNotificationPermissionStatusChange(notificationStatus: Boolean)

    /** A message that no filter took. */
    fun onUnhandledNotification(message: T)
}
