package com.quatador.mobile.shadowfax.adm

import annotations.SettingsApi
import android.content.Intent
import com.quatador.mobile.shadowfax.NotificationModuleSettings
import com.quatador.mobile.shadowfax.ShadowfaxNotificationManager
import com.quatador.mobile.shadowfax.ShadowfaxNotificationModule
import com.quatador.mobile.shadowfax.messaging.notification.SFXADMNotification

/**
 * The object that handles ADM push token registration
 *
 * Instances of this class should be created via the ShadowfaxADM.createNotificationInjectionModule method
 *
 * @param shadowfaxNotificationManager The ShadowfaxADMNotificationManager
 * that is created and held by the ShadowfaxADM
 * @param backEndPointType The type of endpoint to which this module listens for messages.
 * @see ShadowfaxADM.createNotificationInjectionModule
 */
class ShadowfaxADMNotificationInjectionModule : ShadowfaxNotificationModule {

    internal constructor (shadowfaxNotificationManager: ShadowfaxNotificationManager,
                          pushToken: String?,
                          backEndPointType: Int): super (shadowfaxNotificationManager, backEndPointType) {

        // A null or empty token is skipped, so creating the module never pushes an empty token to
        // SFXADMNotification.
        initShadowfaxADMNotificationInjectionModule(pushToken)
    }

    private fun initShadowfaxADMNotificationInjectionModule(pushToken: String?) {
        if (!pushToken.isNullOrEmpty()) {
            setPushToken(pushToken)
        }
    }

    @SettingsApi
    internal constructor (shadowfaxNotificationManager: ShadowfaxNotificationManager,
                          pushToken: String?,
                          config: NotificationModuleSettings): super(shadowfaxNotificationManager, config) {

        initShadowfaxADMNotificationInjectionModule(pushToken)
    }


    /**
     * @param message the message data contained within a bundle
     * Injects the registration message into an app's push library directly.
     *
     * This method will call SFXADMNotification.getInstance().notificationReceived();
     *
     */
    fun injectMessage(message: Intent) {
        SFXADMNotification.getInstance().notificationReceived(message)
    }

    /**
     *
     * @param token the push token you get from API.getRegistrationID()
     * This method will call SFXADMNotification.getInstance().tokenRefreshed() which notifies the notification manager to listen to a new token
     */
    fun injectPushToken(token: String) {
        setPushToken(token)
    }

    /**
     * Each token set here is also passed to SFXADMNotification.tokenRefreshed, which keeps the
     * base module and the ADM layer holding the same token.
     */
    override fun setPushToken(pushToken: String) {
        super.setPushToken(pushToken)
        SFXADMNotification.getInstance().tokenRefreshed(pushToken)
    }
}
