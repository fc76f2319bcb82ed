package com.quatador.mobile.shadowfax.fcm

import com.google.firebase.messaging.RemoteMessage
import com.quatador.mobile.shadowfax.messaging.notification.SFXNotificationFilter

/**
 * Each filter owns its own builder by default; passing one shared builder makes filters share path
 * and equality rules.
 */
class ShadowfaxFCMNotificationFilter(
    internal val builder: SFXNotificationFilter.Builder<RemoteMessage> = SFXNotificationFilter.Builder()
) {

    /**
     * This method provides next path filter builder for filtering FCM payload
     * @return this filter, for chaining
     */
    fun withNextPath(pathNode: String): ShadowfaxFCMNotificationFilter {
        this.builder.withNextPath(pathNode)
        return this
    }

    /**
     * This method provides an Equality filter builder for filtering FCM payload
     * @return this filter, for chaining
     */
    fun withEqual(equalNode: String): ShadowfaxFCMNotificationFilter {
        this.builder.withEqual(equalNode)
        return this
    }

    /**
     * Left empty until the filter is registered; removal looks the filter up by this id.
     */
    @JvmField
    internal var id = ""

    /**
     * The listener for the events of the filter.
     */
    @JvmField
    var notificationListener: INotificationListener? =
        null

    /**
     * This method sets a listener for the events of the filter.
     */
    fun setNotificationListener(listener: INotificationListener) {
        // Setting the listener after registration still takes effect, since the listener is read
        // when each message arrives.
        notificationListener = listener
    }

    /**
     * Interface definition for a callback to be invoked when a matching notification is received.
     */
    interface INotificationListener {
        /*
        Receives the matching FCM message
         */
        fun onNotificationReceived(message: RemoteMessage)
    }
}
