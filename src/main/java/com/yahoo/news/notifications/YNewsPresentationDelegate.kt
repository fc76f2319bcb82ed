/*
 * Presents each incoming notification through the platform notification manager. Every call first
 * registers the channel, then builds a notification from the title and body, and posts it under
 * the notification's identifier as tag with id 0.
 */
package com.yahoo.news.notifications

import android.annotation.SuppressLint
import android.content.Context
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.yahoo.mobile.client.android.yahoo.R
import expo.modules.notifications.service.interfaces.Notification
import expo.modules.notifications.service.interfaces.PresentationDelegate

/**
 * Shows each notification that the notifications service receives on the app's news channel,
 * tagged with its identifier, so a later one with the same identifier replaces it.
 */
internal class YNewsPresentationDelegate(private val context: Context) : PresentationDelegate {
    @SuppressLint("MissingPermission")
    override fun presentNotification(notification: Notification) {
        val manager = NotificationManagerCompat.from(context)
        // Creating a channel that already exists is allowed on every call; Android keeps the
        // existing channel's importance and only refreshes its name.
        manager.createNotificationChannel(
            NotificationChannelCompat.Builder(CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_DEFAULT)
                .setName(context.getString(R.string.news_notification_channel_name))
                .build(),
        )
        val built = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.stat_notify_more)
            .setContentTitle(notification.title)
            .setContentText(notification.body)
            .setStyle(NotificationCompat.BigTextStyle().bigText(notification.body))
            .setAutoCancel(true)
            .build()
        // Tag and id together pick the slot, so with the id fixed at 0 the identifier alone
        // decides what gets replaced.
        manager.notify(notification.identifier, 0, built)
    }

    private companion object {
        const val CHANNEL_ID = "news"
    }
}
