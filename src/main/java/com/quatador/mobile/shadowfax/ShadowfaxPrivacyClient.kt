/*
 * Gives the privacy layer this device's identifiers: the push token when one exists, and the
 * legacy token always.
 */
package com.quatador.mobile.shadowfax

import privacy.EmbraceHolder

import com.quatador.mobile.shadowfax.messaging.notification.SFXADMNotification
import com.quatador.mobile.shadowfax.messaging.notification.SFXFCMNotification

import java.util.HashMap

class ShadowfaxPrivacyClient(@JvmField var legacyToken: String) : EmbraceHolder {

    override fun getIdentifiers(): MutableMap<String, String> {
        val parameters = HashMap<String,String>()

        // The FCM token is preferred, and the ADM token is used only when it is null; with
        // neither, the key is left out.
        val pushToken = SFXFCMNotification.getInstance().pushToken ?: SFXADMNotification.getInstance().pushToken
        if (pushToken != null)
            parameters["android_registration_id"] = pushToken

        parameters["messaging_sdk_device_id"] = legacyToken

        return parameters
    }

}
