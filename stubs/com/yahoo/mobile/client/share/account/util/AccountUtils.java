package com.yahoo.mobile.client.share.account.util;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

/**
 * Stand-in for the sign-in SDK's notification helpers (a sign-in service is not rebuilt): each
 * account's notifications go under one id made from its yid, on the app's notification manager.
 */
public final class AccountUtils {
    private AccountUtils() {
    }

    public static int getNotificationId(String yid) {
        return yid.hashCode();
    }

    public static void cancelNotification(Context context, int id) {
        manager(context).cancel(id);
    }

    /** 1 where the app's notifications are on, else 0. */
    public static int getNotificationSetting(Context context) {
        return manager(context).areNotificationsEnabled() ? 1 : 0;
    }

    public static boolean hasNotificationChannel(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !manager(context).getNotificationChannels().isEmpty();
    }

    /** The importance of the app's first notification channel. */
    public static int getNotificationChannelState(Context context) {
        return manager(context).getNotificationChannels().get(0).getImportance();
    }

    public static int getNotificationIcon(Context context) {
        return context.getApplicationInfo().icon;
    }

    public static void postNotification(Application application, int id, String tag, NotificationCompat.Builder builder) {
        manager(application).notify(tag, id, builder.build());
    }

    private static NotificationManager manager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
