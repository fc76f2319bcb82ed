/*
 * Lets the host app feed FCM tokens and messages into the shared SFXFCMNotification instance
 * itself. Each constructor hands settings or an endpoint type to the base module, then applies the
 * initial token. A token set through setPushToken, injectPushToken or construction goes to the
 * base class and is then reported as refreshed. Injected messages go straight to
 * notificationReceived.
 */
package com.quatador.mobile.shadowfax.fcm

import annotations.ModuleSettingsApi
import com.google.firebase.messaging.RemoteMessage
import com.quatador.mobile.shadowfax.NotificationModuleSettings
import com.quatador.mobile.shadowfax.ShadowfaxNotificationManager
import com.quatador.mobile.shadowfax.ShadowfaxNotificationModule
import com.quatador.mobile.shadowfax.messaging.notification.SFXFCMNotification

/**
 * notification module for handling injected push token and messages.
 *
 */
class ShadowfaxFCMNotificationInjectionModule : ShadowfaxNotificationModule {

    @ModuleSettingsApi
    internal constructor(
        shadowfaxNotificationManager: ShadowfaxNotificationManager,
        pushToken: String?,
        settings: NotificationModuleSettings?
    ) : super(shadowfaxNotificationManager, settings) {
        initShadowfaxFCMNotificationInjectionModule(pushToken)
    }

    constructor(
        shadowfaxNotificationManager: ShadowfaxNotificationManager,
        pushToken: String?,
        endpointType: Int
    ) : super(shadowfaxNotificationManager, endpointType) {
        initShadowfaxFCMNotificationInjectionModule(pushToken)
    }

    @Override
    override fun setPushToken(pushToken: String) {
        super.setPushToken(pushToken)
        SFXFCMNotification.getInstance().tokenRefreshed(pushToken)
    }

    fun injectPushToken(token: String) {
        setPushToken(token)
    }

    fun injectMessage(message: RemoteMessage) {
        SFXFCMNotification.getInstance().notificationReceived(message)
    }

    internal fun initShadowfaxFCMNotificationInjectionModule(pushToken: String?) {
        // A null or empty token touches neither the base module nor SFXFCMNotification, so the
        // module can be created before any token exists.
        if (pushToken != null && pushToken.isNotEmpty()) {
            setPushToken(pushToken)
        }
    }
}
