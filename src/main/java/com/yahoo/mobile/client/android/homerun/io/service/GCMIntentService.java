/*
 * Processes push messages that arrive through the wakeful GCMBroadcastReceiver and turns them into
 * notifications or an in-app broadcast. onHandleIntent runs handleMessage, catches any exception
 * so that it is only logged and reported, and then always completes the wakeful intent.
 * handleMessage accepts only non-empty extras of message type "gcm", and getPayloadType picks the
 * handler by checking the "BN" key first and then "SE". Breaking news is dropped when the
 * "BreakingNewsEnabled" preference is off. Otherwise it becomes a notification when neither stream
 * activity is in the foreground, or a local broadcast when one is. Special events always become a
 * notification.
 */
package com.yahoo.mobile.client.android.homerun.io.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.crittercism.app.Crittercism;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.yahoo.doubleplay.activity.ContentFragmentActivity;
import com.yahoo.mobile.client.android.homerun.activity.StreamContentActivity;
import com.yahoo.mobile.client.android.homerun.io.receiver.GCMBroadcastReceiver;
import com.yahoo.mobile.client.android.homerun.model.BreakingNewsPayload;
import com.yahoo.mobile.client.android.yahoo.R;
import com.yahoo.mobile.common.preferences.Preferences;

/**
 * Handles a content type of GCM push notification.
 *
 */
public class GCMIntentService extends IntentService
{
    /**
     * This is used both as the worker thread name passed to the IntentService constructor and as
     * the log tag.
     */
    private static final String TAG = "GCMIntentService";
    /**
     * This extra carries the text shown in the notification body.
     */
    private static final String OASIS_GCM_PAYLOAD_KEY = "alert-body";

    /**
     * Payload keys and types of the GCM messages.
     */
    private interface OASIS_GCMPayload
    {
        public static final String BREAKING_NEWS_ID = "BN"; // Payload key, Breaking News.
        /**
         * getPayloadType returns these types, or -1 when neither key qualifies, which falls to the
         * default branch in handleMessage.
         */
        public static final int BREAKING_NEWS       = 0;    // Type, Breaking News.
        public static final String SPECIAL_EVENT_ID = "SE"; // Payload key, Special Event.
        public static final int SPECIAL_EVENT       = 1;    // Type, Special Event.
    }

    public GCMIntentService()
    {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {
        Log.d(TAG, "Receiving GCM.");
        try
        {
            handleMessage(intent);
        }
        catch (Exception e)
        {
            // The exception is swallowed here so that the wakeful intent below is still completed.
            Log.e(TAG, "Unknowning exception when handling GCM.");
            Crittercism.logHandledException(e);
        }
        // Release the wake lock provided by the WakefulBroadcastReceiver.
        GCMBroadcastReceiver.completeWakefulIntent(intent);
    }

    private void handleMessage(Intent intent)
    {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        // getMessageType tells data messages ("gcm") apart from other kinds, such as
        // deleted-message or send-error notices, which are ignored.
        String messageType = gcm.getMessageType(intent);

        if (!extras.isEmpty() && "gcm".equals(messageType)) // has your data
        {
            switch (getPayloadType(extras))
            {
                case OASIS_GCMPayload.BREAKING_NEWS:
                    handleBreakingNews(extras);
                    break;
                case OASIS_GCMPayload.SPECIAL_EVENT:
                    handleSpecialEvent(extras);
                    break;
                default:
                    Log.w(TAG, "Not able to parse GCM payload.");
            }
        }
    }

    private int getPayloadType(Bundle extras)
    {
        int result = -1;

        // "BN" is checked before "SE", so a payload carrying both is treated as breaking news.
        if (c.a.a.a.g.c(extras.getString(OASIS_GCMPayload.BREAKING_NEWS_ID)))
        {
            result = OASIS_GCMPayload.BREAKING_NEWS;
        }
        else if (c.a.a.a.g.c(extras.getString(OASIS_GCMPayload.SPECIAL_EVENT_ID)))
        {
            result = OASIS_GCMPayload.SPECIAL_EVENT;
        }

        return result;
    }

    private void handleBreakingNews(Bundle extras)
    {
        // Check if Breaking News notifications are enabled
        if (Preferences.getInstance().getBoolean("BreakingNewsEnabled", true))
        {
            // parse data
            String payloadString = extras.getString(OASIS_GCMPayload.BREAKING_NEWS_ID);
            String message = extras.getString(OASIS_GCM_PAYLOAD_KEY);

            Log.d(TAG, "Handling breaking news payload: " + payloadString);
            BreakingNewsPayload notification = new BreakingNewsPayload();
            notification.parse(payloadString);

            String slideshowUuid = notification.getSlideshowUuid();
            // Both the parsed slideshow id and the alert text must pass this check; otherwise the
            // message is dropped without a notice.
            if (c.a.a.a.g.c(slideshowUuid) && c.a.a.a.g.c(message))
            {
                // If main activity is not opened, then issue new notification
                if ((!StreamContentActivity.isInForeground()) && (!ContentFragmentActivity.isInForeground()))
                {
                    Log.d(TAG, "Breaking news notification received. Sending notification.");
                    showBreakingNewsNotification(slideshowUuid, message);
                }
                else
                {
                    Log.d(TAG, "Breaking news notification received. Broadcasting intent.");
                    // When a stream activity is open, a local broadcast is sent instead, so no
                    // system notification is posted while the user is in the app.
                    broadcastBreakingNews();
                }
            }
        }
    }

    private void handleSpecialEvent(Bundle extras)
    {
        // parse data
        String payloadString = extras.getString(OASIS_GCMPayload.SPECIAL_EVENT_ID);
        String message = extras.getString(OASIS_GCM_PAYLOAD_KEY);

        Log.d(TAG, "Handling breaking news payload: " + payloadString);

        // Show special event notification
        showSpecialEventNotification(message);
    }

    private void broadcastBreakingNews()
    {
        Intent intent = new Intent("com.yahoo.mobile.client.android.homerun.action.ACTION_BREAKING_NEWS");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void showBreakingNewsNotification(String slideshowUuid, String message)
    {
        Intent intent = new Intent(this, StreamContentActivity.class);
        // These extras carry the slideshow id into the StreamContentActivity launch intent.
        intent.putExtra("GO_TO_TUMBLR_VIEW", true);
        intent.putExtra("BreakingNewsId", slideshowUuid);
        // FLAG_CANCEL_CURRENT replaces any earlier pending intent equal to this one. Intent
        // equality ignores extras, so this also covers the special-event intent, which targets the
        // same activity with request code 0.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        // create nofification.
        postNotification(pendingIntent, "Breaking News", message);
    }

    private void showSpecialEventNotification(final String message)
    {
        Intent intent = new Intent(this, StreamContentActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        // create nofification.
        postNotification(pendingIntent, "Special Event", message);
    }

    private void postNotification(PendingIntent intent, String title, String message)
    {
        NotificationManager mNotificationManager =
            (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The big text style lets long messages expand, and auto-cancel dismisses the notice when
        // it is tapped.
        NotificationCompat.Builder mBuilder =
            new NotificationCompat.Builder(this)
            .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.icn_yahoo))
            .setSmallIcon(R.drawable.icn_small_yahoo)
            .setContentTitle(title)
            .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
            .setContentText(message)
            .setAutoCancel(true);

        mBuilder.setContentIntent(intent);
        mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

        // Every notification uses id 1, so a new breaking-news or special-event notice replaces
        // whichever one is still showing.
        mNotificationManager.notify(1, mBuilder.build());
    }
}
