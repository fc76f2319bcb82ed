/*
 * Registers ADM notification filters with the shared SFXADMNotification instance when the module
 * is built. Both constructors pass either settings or an endpoint type to the base module, then
 * store the config and register every filter in its ADMFilterList. For each filter, a listener is
 * attached to its builder before the filter is built and added. The id returned from that
 * registration is then written back onto the filter.
 */
package com.quatador.mobile.shadowfax.adm

import android.content.Intent
import annotations.ModuleSettingsApi
import com.quatador.mobile.shadowfax.NotificationModuleSettings
import com.quatador.mobile.shadowfax.ShadowfaxNotificationManager
import com.quatador.mobile.shadowfax.ShadowfaxNotificationModule
import com.quatador.mobile.shadowfax.messaging.notification.SFXADMNotification
import com.quatador.mobile.shadowfax.messaging.notification.SFXNotification

open class ShadowfaxADMNotificationModule : ShadowfaxNotificationModule {
    /**
     * Null only until the init helper runs in either constructor. After construction it holds the
     * config whose filters were registered.
     */
    internal var config: ADMNotificationListenerConfig? = null

    @ModuleSettingsApi
    internal constructor(
        shadowfaxNotificationManager: ShadowfaxNotificationManager,
        config: ADMNotificationListenerConfig,
        settings: NotificationModuleSettings?
    ) : super(shadowfaxNotificationManager, settings) {
        initShadowfaxADMNotificationModule(config)
    }

    internal constructor(
        shadowfaxNotificationManager: ShadowfaxNotificationManager,
        config: ADMNotificationListenerConfig,
        endpointType: Int
    ) : super(shadowfaxNotificationManager, endpointType) {
        initShadowfaxADMNotificationModule(config)
    }

    private fun initShadowfaxADMNotificationModule(config: ADMNotificationListenerConfig) {
        this.config = config
        addSFXNotificationFilterListeners(config.ADMFilterList)
    }

    internal fun addSFXNotificationFilterListeners(filterList: List<ShadowfaxADMNotificationFilter>) {
        val ADMSFXNotification: SFXNotification<Intent> = SFXADMNotification.getInstance()
        for (filter in filterList) {
            val builder = filter.builder
            // Forwards a matching notification to the filter's listener, if one is set,
            // after cancelling the previously active notification.
            builder.withListener { intent ->
                val notificationListener = filter.notificationListener
                if (notificationListener != null) {
                    // Runs only when the filter has a listener, so a matching filter without one
                    // leaves the old active notification in place.
                    cancelOldActiveNotification()
                    notificationListener.onNotificationReceived(intent)
                }
            }
            // The listener is set on the builder before build(), so it is part of what gets added.
            // The returned id overwrites filter.id, giving one registration per list entry; a list
            // of three filters yields three ids.
            filter.id = ADMSFXNotification.addNotificationFilter(builder.build())
        }
    }
}
