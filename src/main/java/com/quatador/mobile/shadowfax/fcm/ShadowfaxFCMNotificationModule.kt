/*
 * Wires a module's configured FCM filters into the FCM singleton. Either constructor stores the
 * config and, for each filter in it, attaches a listener to the filter's builder, registers the
 * built filter and writes the returned id back onto the filter. When a filter matches, the
 * companion handler cancels the module's old active notification and then passes the message to
 * that filter's own listener.
 */
package com.quatador.mobile.shadowfax.fcm

import com.google.firebase.messaging.RemoteMessage
import com.quatador.mobile.shadowfax.NotificationModuleSettings
import com.quatador.mobile.shadowfax.ShadowfaxNotificationManager
import com.quatador.mobile.shadowfax.ShadowfaxNotificationModule
import com.quatador.mobile.shadowfax.messaging.notification.SFXFCMNotification
import com.quatador.mobile.shadowfax.messaging.notification.SFXNotification

open class ShadowfaxFCMNotificationModule : ShadowfaxNotificationModule {

    private var config: FCMNotificationListenerConfig? = null

    constructor(shadowfaxNotificationManager: ShadowfaxNotificationManager, config: FCMNotificationListenerConfig, endpointType: Int) : super(
        shadowfaxNotificationManager, endpointType) {
        initShadowfaxFCMNotificationModule(config)
    }

    constructor(shadowfaxNotificationManager: ShadowfaxNotificationManager, config: FCMNotificationListenerConfig, notificationModuleSettings: NotificationModuleSettings?) : super(shadowfaxNotificationManager, notificationModuleSettings) {
        initShadowfaxFCMNotificationModule(config)
    }

    private fun initShadowfaxFCMNotificationModule(config : FCMNotificationListenerConfig) {
        this.config = config
        // Runs inside the constructor after the superclass is set up, so filters are live as soon
        // as the module exists.
        addSFXNotificationFilterListeners(config.FCMFilterList)
    }

    internal fun addSFXNotificationFilterListeners(filterList: List<ShadowfaxFCMNotificationFilter>) {
        val sFXFCMNotification: SFXNotification<RemoteMessage> = SFXFCMNotification.getInstance()
        for (shadowfaxFCMNotificationFilter in filterList) {
            val builder = shadowfaxFCMNotificationFilter.builder
            // The lambda captures both this module and the filter, so each match is routed to the
            // module that registered it.
            builder.withListener { remoteMessage: RemoteMessage -> onFilterNotification(shadowfaxFCMNotificationFilter, this, remoteMessage) }
            // The singleton's id is stored on the filter itself; registering the same filter again
            // overwrites the earlier id.
            shadowfaxFCMNotificationFilter.id = sFXFCMNotification.addNotificationFilter(builder.build())
        }
    }

    companion object {

        // Cancels the previous notification before handing the matched message to the filter's listener
        private fun onFilterNotification(shadowfaxFCMNotificationFilter: ShadowfaxFCMNotificationFilter, shadowfaxFCMNotificationModule: ShadowfaxFCMNotificationModule, remoteMessage: RemoteMessage) {
            val shadowfaxFCMNotificationListener: ShadowfaxFCMNotificationFilter.INotificationListener? = shadowfaxFCMNotificationFilter.notificationListener
            // If no listener is set, the match is dropped and no old notification is cancelled.
            if (shadowfaxFCMNotificationListener != null) {
                // Cancelling first means the previous notification is cleared before the listener
                // can show a new one.
                shadowfaxFCMNotificationModule.cancelOldActiveNotification()
                shadowfaxFCMNotificationListener.onNotificationReceived(remoteMessage)
            }
        }
    }

    internal fun getConfig(): FCMNotificationListenerConfig? {
        return config
    }

    internal fun setConfig(config: FCMNotificationListenerConfig?) {
        // Only swaps the stored reference; filters in the new config are not registered.
        this.config = config
    }
}
