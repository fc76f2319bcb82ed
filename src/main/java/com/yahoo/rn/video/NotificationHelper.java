/*
 * Static factories for notification channels, channel groups and remote actions, each passing its
 * arguments to the platform constructor.
 */
package com.yahoo.rn.video;

import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.PendingIntent;
import android.app.RemoteAction;
import android.graphics.drawable.Icon;

/**
 * Thin wrappers around the notification channel, channel group and remote
 * action constructors.
 */
public abstract class NotificationHelper {
    /**
     * Parameter order differs from the constructor: importance comes before name here.
     */
    public static NotificationChannel newNotificationChannel(String id, int importance, CharSequence name) {
        return new NotificationChannel(id, name, importance);
    }

    /**
     * Takes name first and id second, the reverse of the NotificationChannelGroup constructor
     * order.
     */
    public static NotificationChannelGroup newNotificationChannelGroup(CharSequence name, String id) {
        return new NotificationChannelGroup(id, name);
    }

    public static RemoteAction newRemoteAction(Icon icon, String title, String contentDescription, PendingIntent intent) {
        return new RemoteAction(icon, title, contentDescription, intent);
    }

    public static void noOp() {}
}
