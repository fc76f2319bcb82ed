/*
 * Posts one auto-cancelling notification per user name on the channel that IAccountManager names.
 * Each notification is tagged with the user name under one fixed id, so a newer notification for
 * that user replaces the older one, and NotificationHelper cancels it with the same pair.
 */
package com.quatador.mobile.platform.phoenix.core

import android.app.PendingIntent
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

/** Posts account notifications on the sign-in SDK's channel; a tap opens the app. */
internal class NotificationHandler(private val context: Context) {

    fun show(username: String, notification: PendingNotification) {
        val builder = NotificationCompat.Builder(context, IAccountManager.NotificationChannelId)
            .setSmallIcon(R.drawable.sfx_notify_icon_24)
            .setContentTitle(context.getString(R.string.phoenix_account_notification_title))
            .setContentText(username)
            .setAutoCancel(true)
        // If the package has no launch intent, the notification is posted without a tap action.
        context.packageManager.getLaunchIntentForPackage(context.packageName)?.let {
            builder.setContentIntent(PendingIntent.getActivity(context, 0, it, PendingIntent.FLAG_IMMUTABLE))
        }
        // A SecurityException from posting is reported to analytics instead of being thrown to the
        // caller.
        try {
            NotificationManagerCompat.from(context).notify(username, NOTIFICATION_ID, builder.build())
        } catch (e: SecurityException) {
            Analytics.getInstance().trackError("phnx_account_notification_not_allowed", e.message)
        }
    }

    companion object {
        const val NOTIFICATION_ID = 1
    }
}
