package com.quatador.mobile.shadowfax.adm

import android.content.Intent
import com.quatador.mobile.shadowfax.messaging.notification.SFXNotificationFilter

/**
 * Notification filter for Amazon Device Messaging (ADM) notifications
 */
class ShadowfaxADMNotificationFilter(internal val builder: SFXNotificationFilter.Builder<Intent> = SFXNotificationFilter.Builder()) {

    /**
     * Starts out empty; resetNotificationFilter and clearPsaModuleFilter use this id to remove the
     * filter from SFXADMNotification.
     */
    @JvmField
    internal var id: String = ""

    interface INotificationListener{

        /**
         * Raw callback you can use when your app gets a notification
         * @param intent the notification intent
         */
        fun onNotificationReceived(intent: Intent): Unit

    }

    /**
     * Exposed as a plain field for Java callers; setPushToken-style setter below assigns the same
     * field.
     */
    @JvmField
    var notificationListener : INotificationListener? = null

    fun setNotificationListener(listener: INotificationListener) {
        notificationListener = listener
    }

    /**
     * Set a filter we use to check if an intent contains the Bundle key, but more than that, does the bundle value contain that key and a specific value
     * @param equalNode this is basically a key value pair, it follows the same structure as Intent.putExtra(String name, String value)
     */
    fun withEqual(equalNode: String): ShadowfaxADMNotificationFilter {
        // Calls go straight to the shared builder, so each one adds to the same filter definition,
        // and the filter object is returned so calls can be chained.
        builder.withEqual(equalNode)
        return this
    }

    /**
     * Set the filter path we will navigate through for filtering
     * @param pathNode represents the bundle key that is to be navigated through
     */
    fun withNextPath(pathNode: String): ShadowfaxADMNotificationFilter {
        // Path nodes are appended in call order, so the order of withNextPath calls sets the order
        // the intent is navigated in.
        builder.withNextPath(pathNode)
        return this
    }
}
