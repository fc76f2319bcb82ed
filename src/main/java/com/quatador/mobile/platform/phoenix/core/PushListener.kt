package com.quatador.mobile.platform.phoenix.core

import android.content.Context
import com.google.firebase.messaging.RemoteMessage
import com.quatador.mobile.shadowfax.fcm.ShadowfaxFCMNotificationFilter

/** Hands the account pushes that Shadowfax's filter lets through to the push handler. */
internal class PushListener(private val handler: PushNotificationHandler, private val context: Context) :
    ShadowfaxFCMNotificationFilter.INotificationListener {
    override fun onNotificationReceived(message: RemoteMessage) {
        handler.handle(context, message.data)
    }
}
