/*
 * Forwards notification events to the listener held by ShadowfaxEnvironment and decides whether a
 * notification is shown, with defaults for when no listener is set.
 */
package com.quatador.mobile.shadowfax

object ShadowfaxPSAEventHandler {
    const val NOTIFICATION_RECEIVED = "notification_received"
    const val NOTIFICATION_ENGAGED_DISMISSED = "notification_engaged_dismissed"
    const val NOTIFICATION_ENGAGED_OPEN = "notification_engaged_open"
    const val NOTIFICATION_DISPLAYED = "notification_displayed"


    @JvmStatic
    fun notify(eventType:String, notificationData: ShadowfaxNotificationMessageData): Boolean {
        // False when no listener is registered, otherwise the listener's answer.
        return ShadowfaxEnvironment.getNotificationListener()?.onEvent(eventType, notificationData) ?: false
    }

    @JvmStatic
    fun shouldDisplayTheShadowfaxNotification(notificationData: ShadowfaxNotificationMessageData): Boolean {
        // A psa value of "1" forces display without asking the listener; with no listener, display
        // defaults to true.
        if (notificationData.psa == "1") {
            return true;
        }
        return ShadowfaxEnvironment.getNotificationListener()?.shouldShadowfaxDisplayNotification(
            notificationData.tag, notificationData) ?: true;
    }

}
