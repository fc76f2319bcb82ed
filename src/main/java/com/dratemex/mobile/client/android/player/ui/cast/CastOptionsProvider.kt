/*
 * Gives the Cast framework its configuration: the receiver application id is read from a string
 * resource, reconnection and resuming a saved session are on, the receiver is stopped when a
 * session ends, and media options carry default notification options.
 */
package com.dratemex.mobile.client.android.player.ui.cast

import android.content.Context

import com.google.android.gms.cast.framework.CastOptions
import com.google.android.gms.cast.framework.media.CastMediaOptions
import com.google.android.gms.cast.framework.media.NotificationOptions
import com.dratemex.mobile.client.android.player.ui.CastResourceIds

import com.google.android.gms.cast.framework.OptionsProvider
import com.google.android.gms.cast.framework.SessionProvider

class CastOptionsProvider : OptionsProvider {
    override fun getCastOptions(context: Context): CastOptions {
        // Builder defaults only; no custom actions or target activity are set.
        val notificationOptions = NotificationOptions.Builder().build()
        val mediaOptions = CastMediaOptions.Builder().setNotificationOptions(notificationOptions).build()
        return CastOptions.Builder()
            .setReceiverApplicationId(context.getString(CastResourceIds.cast_app_id))
            .setEnableReconnectionService(true).setResumeSavedSession(true)
            .setCastMediaOptions(mediaOptions).setStopReceiverApplicationWhenEndingSession(true)
            .build()
    }

    override fun getAdditionalSessionProviders(context: Context): List<SessionProvider>? {
        // Null here means no session providers beyond the Cast framework's own.
        return null
    }
}
