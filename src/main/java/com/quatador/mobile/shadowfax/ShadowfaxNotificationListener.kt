package com.quatador.mobile.shadowfax

/**
 * The app's listener for the SDK's own notifications: told of their events, and asked whether a
 * notification with a tag is shown.
 */
interface ShadowfaxNotificationListener {
    fun onEvent(eventType: String, notificationData: ShadowfaxNotificationMessageData): Boolean

    fun shouldShadowfaxDisplayNotification(tag: String?, notificationData: ShadowfaxNotificationMessageData): Boolean
}
