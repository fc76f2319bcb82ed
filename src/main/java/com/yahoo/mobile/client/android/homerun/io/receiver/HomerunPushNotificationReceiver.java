/*
 * Routes incoming push broadcasts: the marketing-notification action goes to a new
 * MarketingNotificationHandler, and every other action goes to the base receiver. Both paths get a
 * fresh NotificationCallback, because the base class's handleNotification is overridden to swap in
 * its own callback.
 */
package com.yahoo.mobile.client.android.homerun.io.receiver;

import android.content.Context;
import android.content.Intent;

import com.yahoo.doubleplay.io.receiver.BasePushNotificationReceiver;
import com.yahoo.doubleplay.io.receiver.PushNotificationCallback;

/**
 * A push notification receiver.
 * 
 */
public class HomerunPushNotificationReceiver extends BasePushNotificationReceiver
{
    @Override
    public void onReceive(final Context context, final Intent intent)
    {
        final String action = intent.getAction();
        // The literal is on the left of equals, so an intent with a null action falls through to
        // the base receiver instead of throwing.
        if ("com.yahoo.doubleplay.notifications.ACTION_MARKETING_NOTIFICATION_RECEIVED".equals(action))
        {
            final MarketingNotificationHandler handler = new MarketingNotificationHandler();
            handler.handle(context, intent, new NotificationCallback());
        }
        else
        {
            super.onReceive(context, intent);
        }
    }

    @Override
    protected void handleNotification(final Context context, final Intent intent, final PushNotificationCallback callback)
    {
        // The callback argument is ignored and replaced, whichever caller passed it.
        super.handleNotification(context, intent, new NotificationCallback());
    }

}
