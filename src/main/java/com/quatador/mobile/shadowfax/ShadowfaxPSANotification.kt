package com.quatador.mobile.shadowfax

import android.content.Intent
import com.google.firebase.messaging.RemoteMessage

/** Receives the SDK's own (PSA) messages from ADM as an Intent or from FCM as a RemoteMessage. */
interface ShadowfaxPSANotification {
    fun onNotificationReceived(intent: Intent)

    fun onNotificationReceived(remoteMessage: RemoteMessage)
}
